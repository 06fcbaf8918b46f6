/*
 * Two-method callback that an image dialog notifies from its close and confirm buttons.
 */
package app.control;

public interface DialogCallback {
    void onCloseClick();

    void onConfirmClick();
}
