// Stands for the record ORM (a SugarORM-style SugarRecord, obfuscated as ra.b_2) that the push
// library stores its messages with; not served. Records are kept per class in this process:
// save() adds or keeps a record, delete() removes it, find() matches "COLUMN = ?" clauses
// (joined by "and") against the field of that name (PUB_ID -> pubId), listAll() lists a class.
package ra

open class b_2 {
    @Transient
    private var stored = false

    open fun save(): Long {
        synchronized(tables) {
            val rows = tables.getOrPut(javaClass) { mutableListOf() }
            if (!stored) rows.add(this)
            stored = true
            return rows.indexOf(this).toLong() + 1
        }
    }

    open fun delete(): Boolean = synchronized(tables) {
        stored = false
        tables[javaClass]?.remove(this) ?: false
    }

    companion object {
        private val tables = HashMap<Class<*>, MutableList<b_2>>()

        @JvmStatic
        fun <T> listAll(type: Class<T>): MutableList<T> = synchronized(tables) {
            @Suppress("UNCHECKED_CAST")
            (tables[type].orEmpty().toMutableList() as MutableList<T>)
        }

        @JvmStatic
        fun <T> find(type: Class<T>, where: String, vararg args: String): MutableList<T> {
            val columns = where.split(Regex("(?i)\\s+and\\s+")).map { it.substringBefore('=').trim() }
            return listAll(type).filter { row ->
                columns.withIndex().all { (i, column) -> valueOf(row as Any, column)?.toString() == args.getOrNull(i) }
            }.toMutableList()
        }

        private fun valueOf(row: Any, column: String): Any? {
            val name = column.lowercase().split('_').mapIndexed { i, part ->
                if (i == 0) part else part.replaceFirstChar { it.uppercase() }
            }.joinToString("")
            var type: Class<*>? = row.javaClass
            while (type != null) {
                type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(row) }
                type = type.superclass
            }
            return null
        }
    }
}
