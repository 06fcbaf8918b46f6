package app.dialog

/** Which full-screen ad a loading dialog waits for. */
enum class AdWaitType { INTER, REWARD }

/** Other names the code uses for the wait type and the loading dialog holder. */
typealias WaitType = AdWaitType
typealias AdWaitLoading = DialogHolder
