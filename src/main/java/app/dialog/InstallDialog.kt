/*
 * Bottom-sheet dialog that offers three targets, home, locker or both, for applyWallpaper.
 * inflateContent takes the banner, the three buttons, the close icon and the title from
 * dialog_install, and throws NullPointerException if any is missing. onCreate decides whether the
 * banner ad shows, hides the home and locker buttons below API 24 (N), and sends all three buttons
 * to onClick. onClick turns the choice into a position, passes it to the source activity, logs it
 * and dismisses. The banner ad is destroyed when the window detaches.
 */
package app.dialog

import analytics.EventLogger
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import billing.BillingManager
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import app.ads.RemoteConfigManager
import install.InstallCallback
import layout.InstallBinding

class InstallDialog(context: Context, val source: InstallCallback?) : BaseDialog(context), View.OnClickListener {

    lateinit var _binding: InstallBinding
    val binding: InstallBinding get() = _binding

    override fun inflateContent(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_install, null, false)

        val adViewM = ViewBindings.findChildViewById(view, R.id.ad_banner) as AdNewMediumBannerView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ad_banner))
            )

        val btnBoth = ViewBindings.findChildViewById(view, R.id.install_both) as GradientBackgroundTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_both))
            )

        val ivClose = ViewBindings.findChildViewById(view, R.id.install_close) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_close))
            )

        val btnHome = ViewBindings.findChildViewById(view, R.id.install_home) as GradientBackgroundTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_home))
            )

        val btnLocker = ViewBindings.findChildViewById(view, R.id.install_locker) as GradientBackgroundTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_locker))
            )

        // The title is only checked for presence and does not become part of InstallBinding.
        ViewBindings.findChildViewById(view, R.id.install_title) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_title))
            )

        // The root must be a LinearLayout, or this cast throws.
        _binding = InstallBinding(view as LinearLayout, adViewM, btnBoth, ivClose, btnHome, btnLocker)
        setContentView(binding.root as LinearLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val finishPageBottom = RemoteConfigManager.getInstance().getAdSwitch(false).userModel.adNative.finishPageBottom
        // The banner shows and refreshes only when the remote ad setting enables this placement
        // and the user is not premium. Otherwise it is set to GONE and hideBanner is called.
        if (AdDetailsFormat.isAdEnabled(finishPageBottom) && !BillingManager.isPremium) {
            (binding.adView as AdNewMediumBannerView).visibility = View.VISIBLE
            (binding.adView as AdNewMediumBannerView).refreshAd()
        } else {
            (binding.adView as AdNewMediumBannerView).visibility = View.GONE
            (binding.adView as AdNewMediumBannerView).hideBanner()
        }

        (binding.close as ImageView).setOnClickListener {
            dismiss()
        }
        (binding.homeButton as GradientBackgroundTextView).setOnClickListener(this)
        (binding.lockerButton as GradientBackgroundTextView).setOnClickListener(this)
        (binding.bothButton as GradientBackgroundTextView).setOnClickListener(this)

        (binding.homeButton as GradientBackgroundTextView).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) View.VISIBLE else View.GONE
        (binding.lockerButton as GradientBackgroundTextView).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        val home = R.id.install_home
        val lock = R.id.install_locker

        // These defaults cover the both button and any other view id. Home gives 1 and locker
        // gives 2, so a tap on install_locker, for example, sends 2 to applyWallpaper and logs
        // type "locker".
        var type = "both"
        var pos = 3

        when (v?.id) {
            home -> {
                pos = 1
                type = "home"
            }
            lock -> {
                pos = 2
                type = "locker"
            }
        }

        // With a null source the click only dismisses the dialog.
        if (source != null) {
            // Both kind branches run the same steps, so kind does not change the outcome here.
            when (source.kind) {
                0 -> {
                    val activity = source.activity
                    activity.applyWallpaper(pos)
                    // The event name is the activity's reportHead followed by _Install_onClick,
                    // with the chosen target in the "type" parameter.
                    EventLogger.logWithParams(Bundle().apply { putString("type", type) }, "${activity.reportHead}_Install_onClick")
                }
                else -> {
                    val activity = source.activity
                    activity.applyWallpaper(pos)
                    EventLogger.logWithParams(Bundle().apply { putString("type", type) }, "${activity.reportHead}_Install_onClick")
                }
            }
        }

        // The dialog dismisses after every click, whether or not a source handled it.
        dismiss()
    }

    /**
     * The ad is destroyed on detach, which ties its lifetime to the dialog's window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (binding.adView as AdNewMediumBannerView).destroyAd()
    }
}
