/*
 * Adds URL rewriting through resolveUrl to the AdListener2 ad callbacks.
 */
package app.ads.listener;

public interface WebAdListener extends AdListener2 {
    String resolveUrl(String url);
}
