package ads

/** Another name the code uses for the ad formats holder. */
typealias AdManagerCompanion = app.ads.manager.AdManagerCompanion
