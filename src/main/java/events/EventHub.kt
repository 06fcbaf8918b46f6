package events

/** The fragments' view of the jump-target bus: they observe what MainActivity publishes. */
object EventHub {
    @JvmStatic
    val updates: JumpTargetBus.Channel
        get() = JumpTargetBus.events
}
