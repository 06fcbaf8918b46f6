package app.centercontroller.callbacks

/** AnimationImageView's listener: the same callback as the tile action listener. */
typealias FallbackListener = controls.ControllerActionListener
