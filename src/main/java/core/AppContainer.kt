/*
 * Exposes container.AppContainer under package core; both names denote one type.
 */
package core

typealias AppContainer = container.AppContainer
