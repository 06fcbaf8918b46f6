package diagnostics

/** Another name the code uses for the ad log. */
typealias AdLog = logging.AdLog
