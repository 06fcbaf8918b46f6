package centercontrol

/**
 * The calculator tile's fallback when no app answers the calculator category: the calculator package
 * of the device's maker (matched on Build.MANUFACTURER, ignoring case), else AOSP's.
 */
object CalculatorApps {
    @JvmField
    val defaultPackage = "com.android.calculator2"

    @JvmField
    val packagesByManufacturer: Map<String, String> = linkedMapOf(
        "samsung" to "com.sec.android.app.popupcalculator",
        "xiaomi" to "com.miui.calculator",
        "huawei" to "com.huawei.calculator",
        "oppo" to "com.coloros.calculator",
        "vivo" to "com.android.bbkcalculator",
        "google" to "com.google.android.calculator",
    )
}
