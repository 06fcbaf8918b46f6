/*
 * Two privacy actions, redirecting or copying to the clipboard, carrying no extra data.
 */
package app.render;

public enum PrivacyAction {
    REDIRECT,
    COPY_TO_CLIPBOARD
}
