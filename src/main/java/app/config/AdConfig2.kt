package app.config

/** Another name the code uses for the MAX revenue reporting. */
typealias AdConfig2 = config.AdConfig2
