/*
 * Float rectangle with mutable edges; kind is 1 after the no-argument constructor, whose edges all
 * start at 0, and 0 after the four-edge constructor.
 */
package app.render;

public final class MutableRect {
    public final int kind;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public MutableRect() {
        this.kind = 1;
    }

    public MutableRect(float left, float top, float right, float bottom) {
        this.kind = 0;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Narrows in place to the intersection by keeping the larger left and top and the smaller
     * right and bottom, so (0,0,10,10) with (5,5,20,20) becomes (5,5,10,10).
     */
    public void expand(float left, float top, float right, float bottom) {
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    /**
     * A zero-width or inverted extent counts as empty, so a fresh no-argument rect with all edges
     * at zero is empty.
     */
    public boolean isEmpty() {
        return this.left >= this.right || this.top >= this.bottom;
    }

    @Override
    public String toString() {
        int i = this.kind;
        // Only kind 1 gets the custom format; kind 0 falls back to Object's default text.
        if (i != 1) {
            return super.toString();
        }
        return "MutableRect(" + android.support.v4.media.session.b_2.J(this.left) + ", "
                + android.support.v4.media.session.b_2.J(this.top) + ", "
                + android.support.v4.media.session.b_2.J(this.right) + ", "
                + android.support.v4.media.session.b_2.J(this.bottom) + ")";
    }
}
