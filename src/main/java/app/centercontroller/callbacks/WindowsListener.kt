package app.centercontroller.callbacks

/** What the panel views ask of the window that holds them. */
interface WindowsListener {
    /** Closes the panel (back to the trigger only). */
    fun reset()

    /** Closes the panel and opens a system settings page by its action. */
    fun onOpenSysSettings(action: String)

    fun onOpenMobileSettings()
}
