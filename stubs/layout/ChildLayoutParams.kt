// Stands for ConstraintLayout.LayoutParams (the params a ConstraintLayout hands its children) under another name.
package layout

typealias ChildLayoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
