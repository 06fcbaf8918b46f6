/*
 * Makes pager.PagerAdapterBase usable by this name from the app.pager package.
 */
package app.pager

typealias PagerAdapterBase = pager.PagerAdapterBase
