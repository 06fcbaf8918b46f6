/*
 * Plain mutable holder for a dialog's title, message and integer type.
 */
package app.control;

public final class DialogInfo {
    public String message;
    public String title;
    public int type;
}
