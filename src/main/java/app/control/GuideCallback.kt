package app.control

/**
 * The screen that opens the control-center guides (GuideDialog, ControlGuideDialog): ControlActivity.
 * The guides call back into it by its own type (ControlDialogClickListener: onApplyClick).
 */
interface GuideCallback
