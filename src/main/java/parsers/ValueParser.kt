package parsers

import remoteconfigcore.RemoteConfigValueResolver

/** Parses a locally overridden remote-config value; null when it does not parse. */
interface ValueParser {
    fun parse(value: String): Any?
}

object BooleanParser : ValueParser {
    override fun parse(value: String): Any? = when {
        RemoteConfigValueResolver.TRUE_PATTERN.matcher(value).matches() -> true
        RemoteConfigValueResolver.FALSE_PATTERN.matcher(value).matches() -> false
        else -> null
    }
}

object StringParser : ValueParser {
    override fun parse(value: String): Any? = value
}
