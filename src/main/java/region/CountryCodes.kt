package region

import java.util.Locale

/** ISO 3166 country codes. */
object CountryCodes {
    private val codes: Set<String> by lazy { Locale.getISOCountries().toHashSet() }

    /** True for a two-letter ISO country code such as "DE"; false for "", "419" or unknown codes. */
    @JvmStatic
    fun isSupported(country: String?): Boolean = country != null && country in codes
}
