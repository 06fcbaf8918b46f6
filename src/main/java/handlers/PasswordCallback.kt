/*
 * Gives the handlers package another name for password.PasswordCallback, the same type.
 */
package handlers

typealias PasswordCallback = password.PasswordCallback
