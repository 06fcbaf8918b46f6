/*
 * Presents a char array as a CharSequence. toString builds a String only while string is null and
 * then keeps returning that same object, so it shows chars as they were at the first call.
 */
package app.codec;

public final class CharArraySequence implements CharSequence {
    public char[] chars;
    public String string;

    @Override
    public char charAt(final int index) {
        return chars[index];
    }

    @Override
    public int length() {
        return chars.length;
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        // For start 2 and end 5 this copies three chars, at indices 2 to 4; bad bounds throw from
        // the String constructor.
        return new String(chars, start, end - start);
    }

    @Override
    public String toString() {
        if (string == null) {
            string = new String(chars);
        }
        return string;
    }
}
