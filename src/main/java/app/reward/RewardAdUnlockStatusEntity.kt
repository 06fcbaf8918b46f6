package app.reward

import java.io.Serializable

/**
 * Both fields are mutable vars, so changing one while the object sits in a hash set or map changes
 * its hash and breaks lookup.
 */
class RewardAdUnlockStatusEntity(
    var key: String,
    var isLocked: Boolean
) : Serializable {

    /**
     * Equal only when key and lock flag both match, so ("a", true) differs from ("a", false).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardAdUnlockStatusEntity) return false
        if (key != other.key) return false
        return isLocked == other.isLocked
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal objects get equal hashes.
        return key.hashCode() * 31 + isLocked.hashCode()
    }

    override fun toString(): String {
        return "RewardAdUnlockStatusEntity(key=$key, isLocked=$isLocked)"
    }
}
