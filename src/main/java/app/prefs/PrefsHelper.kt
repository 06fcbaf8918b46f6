/*
 * Gives prefs.PrefsHelper two interchangeable names inside the app.prefs package.
 */
package app.prefs

typealias PrefsHelper = prefs.PrefsHelper
typealias PrefsCompat = prefs.PrefsHelper
