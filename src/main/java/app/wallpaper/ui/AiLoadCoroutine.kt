/*
 * Suspend wrapper that calls deleteFiles with null on the cleanup fragment.
 */
package app.wallpaper.ui

suspend fun runAiLoad(fragment: FileCleanupFragment) {
    fragment.deleteFiles(null)
}
