package flows

/** The coins screen's name for the one product price flow. */
typealias ProductFlow = pricing.ProductFlow
