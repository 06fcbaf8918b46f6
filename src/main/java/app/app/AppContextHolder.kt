package app.app

typealias AppContextHolder = holder.AppContextHolder
