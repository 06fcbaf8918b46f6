/*
 * Pairs an id with a state; two instances are equal when their ids match by value and their states
 * are the same object.
 */
package app.media

import androidx.work.C_2

public class IdAndState() {
  public var id: String? = null

  public var state: C_2? = null

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is IdAndState) {
      return false
    }
    val idAndState: IdAndState = other
    val `object`: Any? = id
    // Two null ids count as matching.
    if (if(`object` != null) !`object`.equals(idAndState.id) else idAndState.id != null) {
      return false
    }
    return state === idAndState.state
  }

  public override fun hashCode(): Int {
    val `object`: Any = id!!
    // Both fields must be set here; e.g. id "a" hashes to 97, giving 97 * 31 = 3007 plus the
    // state's hash.
    val integer: Int = `object`.hashCode() * 31
    return state!!.hashCode() + integer
  }

  public override fun toString(): String {
    return "IdAndState(id=" + id + ", state=" + state + ")"
  }
}
