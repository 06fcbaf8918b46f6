package rewards

/**
 * What the coins-earned dialog does on "watch an ad for more": show a reward ad from [host] (the
 * coins screen) for [placement]; [active] = an ad was ready when the dialog was built.
 */
class PendingAction(@JvmField val host: Any, @JvmField val placement: Any?, @JvmField val active: Boolean)
