// Stands for the Kotlin standard library's CharSequence.isBlank under the name the music details view uses.
package textutil

object StringChecks {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
