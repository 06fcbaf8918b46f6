/*
 * Exposes container.AppContainer in the permission package under the same name.
 */
package permission

typealias AppContainer = container.AppContainer
