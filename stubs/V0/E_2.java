// Stands for androidx.core's NotificationCompat.Builder internals as the code calls them (V0.E_2):
// b(text) = limitCharSequenceLength, cutting notification texts at 5120 characters.
package V0;

public final class E_2 {
    private E_2() {
    }

    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) return text.subSequence(0, 5120);
        return text;
    }
}
