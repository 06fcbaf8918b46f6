package app.ui2

/**
 * Lazy initializers of the guide's lists, by kind. Kind 3: the language list's adapter
 * (FirstPageFactory, rows drawn by ItemBinder(1)).
 */
class FirstPageInitializer(private val kind: Int) : () -> Any {
    override fun invoke(): Any = FirstPageFactory()
}
