package logger

/** Debug output of the mediation module (config parsing); follows AdMediation.DEBUG. */
val DEBUG: Boolean get() = mediation.AdMediation.DEBUG
