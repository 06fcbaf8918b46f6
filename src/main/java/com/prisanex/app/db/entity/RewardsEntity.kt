package com.prisanex.app.db.entity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One row of rewards_data. The "coins" row holds the balance in count; each claimed bonus is a row of
 * type "bonus" whose id names its bonus type and day, so one bonus of a type can be stored per day.
 */
class RewardsEntity(
    var id: String,
    var origin: Int,
    var count: Int,
    var type: String,
    var time: Long,
    var bonusType: Int,
    var day: String,
    var expiredTime: Long,
    var uploaded: Int,
) : Serializable {

    /** The row of one kind of balance, e.g. ("coins", default amount). */
    constructor(type: String, count: Int) : this(type, 0, count, type, System.currentTimeMillis(), 0, today(), 0L, 0)

    /** Today's bonus row of the given bonus type; a bonus type of N > 0 hours expires N hours after the claim. */
    constructor(origin: Int, type: String, bonusType: Int) : this(
        type + "_" + bonusType + "_" + today(), origin, 0, type, System.currentTimeMillis(), bonusType, today(),
        if (bonusType > 0) System.currentTimeMillis() + bonusType * 3_600_000L else 0L, 0,
    )

    companion object {
        fun today(): String = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
    }
}
