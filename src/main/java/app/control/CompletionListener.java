/*
 * Single no-argument callback; DialogCountdownTimer calls it when an ad is ready.
 */
package app.control;

public interface CompletionListener {
    void onComplete();
}
