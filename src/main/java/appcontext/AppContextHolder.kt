package appcontext

typealias AppContextHolder = holder.AppContextHolder
