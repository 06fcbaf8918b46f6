/*
 * Names password.PasswordCallback in package di; one type, two names.
 */
package di

typealias PasswordCallback = password.PasswordCallback
