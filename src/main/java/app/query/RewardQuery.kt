package app.query

import app.di.AppComponent
import io.bidmachine.e0_2
import java.util.concurrent.Callable

/** The balance of row id (e.g. "coins") for table observation; null before the row exists. */
class RewardQuery(private val id: String, private val kind: Int) : Callable<Int?> {
    override fun call(): Int? {
        val dao = AppComponent.getInstance().getRewardsDao()
        return e0_2.C(dao.database, true) { dao.getCount(it, id) }
    }
}
