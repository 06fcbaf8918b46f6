package app.callback

/** The my-wallpapers pages' empty-state callback (BaseBindingFragment.viewModel): a click listener. */
typealias ClickCallback = android.view.View.OnClickListener
