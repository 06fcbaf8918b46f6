package app.utils

import app.dao.RewardsAmountUpdate
import app.dao.RewardsDao
import io.bidmachine.e0_2

object ColorUtils {
    /** Adds amount to the "coins" balance now (blocking); the number of rows changed. */
    @JvmStatic
    fun addCoins(dao: RewardsDao, amount: Int): Int = e0_2.C(dao.database, false, RewardsAmountUpdate(amount, "coins", 0))
}
