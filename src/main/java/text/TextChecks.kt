package text

/** Text checks the control-center switch and the ad flow use. */
object TextChecks {
    /** True for empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
