package content.type

/** WallpaperSource's companion (no members are called). */
class WallpaperSourceCompanion
