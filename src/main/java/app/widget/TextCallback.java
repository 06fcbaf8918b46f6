/*
 * Callback that receives a single string of text.
 */
package app.widget;

public interface TextCallback {
    public void onText(String string);
}
