package app.download

/** The download folders' helper under the name the my-controls page and the AI save use. */
typealias StorageHelper = MediaStorage
