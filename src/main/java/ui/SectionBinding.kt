package ui

/** The music card's song lines binding; songbinding.RewardedProvider is the same binding. */
typealias SectionBinding = songbinding.RewardedProvider
