package ads

/** Another name the code uses for the ad mediation. */
typealias AdManager = mediation.AdMediation
