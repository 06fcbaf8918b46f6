// Stands for a minified AndroidX lifecycle class used as a plain lock object; the int is the
// merged class's kind.
package androidx.lifecycle;

public final class Q_2 {
    public final int kind;

    public Q_2() {
        this(0);
    }

    public Q_2(int kind) {
        this.kind = kind;
    }
}
