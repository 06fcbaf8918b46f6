package content.type

/** ContentCategory's companion (no members are called). */
class ContentCategoryCompanion
