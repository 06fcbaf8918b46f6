// Stands for Room's table-schema classes under the names the code uses. Column IS androidx.room.util's
// TableInfo.Column (Room 2.6.1), with Column(...) taking its arguments in the code's order; TableInfo
// holds an androidx TableInfo and compares, hashes and prints as it does.
package schema

typealias Column = androidx.room.util.TableInfo.Column

fun Column(
    primaryKeyPosition: Int,
    name: String,
    type: String,
    defaultValue: String?,
    notNull: Boolean,
    createdFrom: Int,
): androidx.room.util.TableInfo.Column =
    androidx.room.util.TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)

class TableInfo(val info: androidx.room.util.TableInfo) {
    constructor(name: String, columns: Map<String, Column>, foreignKeys: Set<ForeignKey>, indices: Set<Index>?) : this(
        androidx.room.util.TableInfo(
            name,
            columns,
            foreignKeys.mapTo(HashSet()) { it.key },
            indices?.mapTo(HashSet()) { it.index },
        )
    )

    class ForeignKey(val key: androidx.room.util.TableInfo.ForeignKey)

    class Index(val index: androidx.room.util.TableInfo.Index)

    override fun equals(other: Any?): Boolean = other is TableInfo && info == other.info

    override fun hashCode(): Int = info.hashCode()

    override fun toString(): String = info.toString()
}
