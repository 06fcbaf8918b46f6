package app.ui2

import android.content.Context
import android.widget.TextView
import com.bumptech.glide.Glide
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity

/** ControlActivity's posted preview load (b_2 kind 9): the theme's preview and, behind it, the same picture as the page background. */
fun loadControlPreview(activity: ControlActivity, url: String?) {
    if (activity.isDestroyed) return
    Glide.with(activity).load(url).into(activity.binding.previewImage)
    Glide.with(activity).load(url).into(activity.binding.backgroundImage)
}

/** The tip under the apply button and in ControlGuideDialog (b_2 kind 14): where to pull the panel down, with its picture inline. */
fun showPullDownTip(view: TextView, context: Context) {
    view.text = com.facebook.appevents.g_2.i0(context, R.string.HowtoUsePage_Control_Text4, R.drawable.guide_img_3)
}
