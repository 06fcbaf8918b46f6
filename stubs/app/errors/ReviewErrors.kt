// Stands for Play Core review's error-code tables (model.ReviewErrorCode's names and descriptions,
// obfuscated) as RateUsDialog inlines them when it builds a review error message.
package app.errors

object ReviewErrors {
    @JvmField
    val names: Map<Int, String> = mapOf(
        -1 to "PLAY_STORE_NOT_FOUND",
        -100 to "INTERNAL_ERROR",
        -2 to "INVALID_REQUEST",
        0 to "NO_ERROR",
    )

    @JvmField
    val messages: Map<Int, String> = mapOf(
        -1 to "The Play Store app is either not installed or not the official version.",
        -100 to "Unknown error processing the request.",
        -2 to "Call was not valid.",
        0 to "No error.",
    )
}
