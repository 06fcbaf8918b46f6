package text

/** True for null or empty text (the test-resource report's key check). */
fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()
