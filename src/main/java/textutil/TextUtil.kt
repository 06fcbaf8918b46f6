package textutil

/** True for null, empty or whitespace-only text (the settings rows' guard before building a link). */
fun String?.isBlankString(): Boolean = this == null || this.isBlank()
