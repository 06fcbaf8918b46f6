/*
 * Names container.AppContainer in package di; one type, two names.
 */
package di

typealias AppContainer = container.AppContainer
