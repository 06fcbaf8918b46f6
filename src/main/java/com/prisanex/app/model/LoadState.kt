/*
 * Closed set of load outcomes: a Success singleton, or Error carrying a message.
 */
package com.prisanex.app.model

sealed class LoadState {
    data object Success : LoadState()
    data class Error(val message: String = "") : LoadState()
}
