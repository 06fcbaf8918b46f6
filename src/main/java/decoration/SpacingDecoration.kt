package decoration

/** The grid/list spacing decoration under the name the style dialog uses (one class, two names). */
typealias SpacingDecoration = app.home.center.SpacingItemDecoration
