package app.document

/** The tag text styles (background, text size, text colour) under the name TextGroupViewHolder uses. */
typealias DocumentView = app.widget.TextStyle
