package app.control

import android.content.Context
import android.view.View
import container.AppContainer

/**
 * The guide's last page (ButtonGridFragment): each of its four buttons opens the system page of
 * one permission the panel's tiles use, by [index] (see AppContainer.featureStates()).
 */
class ButtonGridClickListener(private val context: Context, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppContainer.featureStates().open(context, index)
    }
}
