/*
 * Shared base for the rewards view models, giving them an observable check on whether the bonus
 * reward rows are all stored.
 */
package app.source

import E3.f_2
import Y2.O_2
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.rewards.RewardsManager
import com.prisanex.app.activity.CoinsActivity
import com.prisanex.app.db.entity.RewardsEntity
import dao.RewardsQuery
import app.di.AppComponent

abstract class BaseRewardsViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
    // Emits true while fewer of the bonus rewards are stored in rewards_data than are listed
    fun observeRewardsCount(): O_2<Boolean> {
        RewardsManager.getStore()
        val store = AppComponent.getInstance().rewardsStore()
        // The 24-hour bonus entry only counts when sharing is enabled, so it joins the id list
        // conditionally.
        val lateBonus = RewardsEntity(0, "bonus", 24)
        val bonus = RewardsEntity(0, "bonus", 0)
        val ids = arrayListOf(bonus.id)
        if (CoinsActivity.shareEnabled) {
            ids.add(lateBonus.id)
        }
        // size goes to RewardsQuery with the ids. With shareEnabled there are two ids, so the
        // result is true while fewer than 2 matching rows exist; otherwise there is one id.
        val size = ids.size
        val builder = StringBuilder("\n        SELECT COUNT(id)<?\n        FROM rewards_data\n        WHERE id in (")
        f_2.j(ids.size, builder)
        val sql = builder.append(") ").append("\n").append("        ").toString()
        // The observation is registered on rewards_data, the one table the SQL reads.
        return store.db.j().b(arrayOf("rewards_data"), RewardsQuery(sql, size, ids, 1))
    }
}
}
