/*
 * Single no-argument callback that DialogClickListener2 invokes on its confirm clicks.
 */
package app.control;

public interface ConfirmCallback {
    void onConfirmed();
}
