package app.adapter

/** Row kinds of a how-to list (GuideAdapter): a numbered step text, a picture. */
enum class GuideItemType {
    TITLE,
    IMG,
}
