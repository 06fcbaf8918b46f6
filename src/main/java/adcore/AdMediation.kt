package adcore

/** Another name the code uses for the ad mediation. */
typealias AdMediation = mediation.AdMediation
