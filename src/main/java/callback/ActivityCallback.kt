package callback

import android.view.View
import app.callback.ClickCallback
import com.prisanex.app.activity.BaseMyActivity

/**
 * A page's dialog-state callback (BaseBindingFragment.viewModel, attached by PageChangeListener kind 5);
 * [kind] selects what it does to [target]: 3 = BaseMyActivity, whose page has left delete mode, shows
 * edit and hides done.
 */
class ActivityCallback(val target: Any?, val kind: Int) : ClickCallback {
    override fun onClick(v: View?) {
        when (kind) {
            3 -> {
                val activity = target as BaseMyActivity
                activity.binding().editButton.setVisibility(View.VISIBLE)
                activity.binding().doneButton.setVisibility(View.GONE)
            }
        }
    }
}
