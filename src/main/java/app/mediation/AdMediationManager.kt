package app.mediation

/** Another name the code uses for the ad mediation. */
typealias AdMediationManager = mediation.AdMediation
