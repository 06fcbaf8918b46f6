package dao

import app.di.AppComponent
import com.prisanex.app.db.entity.RewardsEntity
import io.bidmachine.e0_2
import java.util.concurrent.Callable

/**
 * Queries on rewards_data for table observation. Kind 1 runs the given "COUNT(id)<?" statement with
 * the size and the ids as its arguments (a Boolean); kind 0 finds the bonus row of a type, bonus type
 * and day (a RewardsEntity, or null when none is stored).
 */
@Suppress("UNCHECKED_CAST")
class RewardsQuery<T> private constructor(
    private val sql: String,
    private val args: Array<Any?>,
    private val kind: Int,
) : Callable<T> {

    constructor(sql: String, size: Int, ids: List<String>, kind: Int) : this(sql, arrayOf<Any?>(size, *ids.toTypedArray()), kind)

    constructor(type: String, bonusType: Int, day: String, kind: Int) : this(
        "SELECT * FROM `rewards_data` WHERE `type` = ? AND `bonus_type` = ? AND `day` = ? LIMIT 1",
        arrayOf<Any?>(type, bonusType, day),
        kind,
    )

    override fun call(): T {
        val db = AppComponent.getDatabase()
        return e0_2.C<Any?>(db, true) { connection ->
            connection.db.query(sql, args).use { cursor ->
                if (kind == 1) {
                    cursor.moveToFirst() && cursor.getInt(0) != 0
                } else if (!cursor.moveToFirst()) {
                    null
                } else {
                    RewardsEntity(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("origin")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("count")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("bonus_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("day")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("expired_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("uploaded")),
                    )
                }
            }
        } as T
    }
}
