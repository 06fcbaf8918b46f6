package app.centercontroller.callbacks

import app.dao.ResourceUnlockStatusDaoImpl
import sqlite.SQLiteConnection
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

/**
 * 回调分发器
 * 使用type参数来区分不同的回调实现
 *
 */
class CallbackDispatcher(
    val type: Int,
    val target: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * The type picks the branch, and each branch casts p1, target and extra to its own classes, so
     * a mismatched triple throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            14 -> {
                val event = p1 as SQLiteConnection
                val message = extra as ResourceUnlockStatusEntity
                (target as ResourceUnlockStatusDaoImpl).insertAdapter.e(event, message)
            }

            // The other kinds are SDK callbacks (InMobi, Moloco, the control-center popup) that the
            // app's code does not construct here.
            else -> throw IllegalArgumentException("CallbackDispatcher kind $type")
        }
    }
}
