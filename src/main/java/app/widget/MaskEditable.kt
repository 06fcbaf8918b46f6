package app.widget

/** A DIY block that the transform frame (TransformLayout) moves, scales and rotates. */
interface MaskEditable
