/*
 * Adds 1000 coins through CoinsLedger and keeps the returned amount in coinsAmount. Then it passes
 * a "coins" PreferenceOperation and the repository's data store to e0_2.C, and keeps that result,
 * as an Int, in coinsHolder.
 */
package app.ui2

import coins.CoinsLedger
import core.AppServices
import io.bidmachine.e0_2
import kotlin.jvm.internal.Ref
import prefs.PreferenceOperation

class LoadCoinsTask(
    private val coinsAmount: Ref.IntRef,
    private val coinsHolder: Ref.ObjectRef<Any?>,
) {
    suspend fun run() {
        coinsAmount.element = CoinsLedger.addCoins(AppServices.get().coinsRepository(), 1000)
        val repository = AppServices.get().coinsRepository()
        val operation = PreferenceOperation("coins", 5)
        val result = e0_2.C(repository.dataStore, true, operation)
        coinsHolder.element = (result as Number).toInt()
    }
}
