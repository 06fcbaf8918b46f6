package com.prisanex.app.db.entity

import java.io.Serializable

/** One unlocked resource (table resourceUnlockStatus); the key carries the unlock kind as its prefix. */
class ResourceUnlockStatusEntity(var key: String) : Serializable {
    override fun equals(other: Any?): Boolean = other is ResourceUnlockStatusEntity && key == other.key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "ResourceUnlockStatusEntity(key=$key)"
}
