/*
 * Exposes container.AppContainer under the app.container package name for callers.
 */
package app.container

typealias AppContainer = container.AppContainer
