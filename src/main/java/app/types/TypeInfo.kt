package app.types

import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeInfo(
    public val type: KClass<*>,
    public val kotlinType: KType?,
) {
    // The full type decides equality when present; the class only when neither side has one.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        if (kotlinType == null && other.kotlinType == null) return type == other.type

        // When only one side has a full type, the objects are unequal even if their classes match.
        return kotlinType == other.kotlinType
    }

    /**
     * Hashes the same field that equals compares, so equal objects get equal hashes.
     */
    public override fun hashCode(): Int = kotlinType?.hashCode() ?: type.hashCode()

    public override fun toString(): String = "TypeInfo(${kotlinType ?: type})"
}
