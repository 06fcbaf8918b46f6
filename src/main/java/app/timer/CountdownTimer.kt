package app.timer

/** Another name the code uses for the repeating main-thread timer (timer.CountdownTimer). */
typealias CountdownTimer = timer.CountdownTimer
