package wallpaper

/** The card-click handler a search result row hands its item to: the browse fragments' handleCardClick. */
typealias CardClickHandler = app.wallpaper.ui.BaseBrowseFragment
