package revenue

/** Another name the code uses for the AdMob paid-event listener. */
typealias AppContextProvider = app.sensor.AdValueInfo
