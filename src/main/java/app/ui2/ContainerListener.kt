package app.ui2

/** What ControlActivity's ad container reports to: the host reference (mraid.r_2) holding the screen. */
interface ContainerListener
