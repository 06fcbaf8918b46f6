/*
 * One click listener serves several buttons of the AI page, and the mode given at construction
 * picks the action. Mode 0 starts a generation only when the AI is available and the request count
 * covers the price; otherwise it unlocks by ad or sends the user to buy coins. Modes 1, 2 and the
 * default open activities, mode 3 shows the style grid, and mode 4 fills in a random stock prompt.
 */
package app.wallpaper.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads3.AdSdkBridge
import app.analytics.Analytics
import app.dialog.GridDialog
import com.mbridge.msdk.config.component.common.express.node.k_2
import com.prisanex.app.activity.AIStatementActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.VipActivity
import com.prisanex.app.fragment.AiFragment
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiActionClickListener(
    val fragment: AiFragment,
    val activity: FragmentActivity,
    val mode: Int
) : View.OnClickListener {

    // Opens the style picker dialog
    constructor(activity: FragmentActivity, fragment: AiFragment) : this(fragment, activity, 3)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (!fragment.isAiAvailable) {
                    fragment.tryUnlockWithAd(true)
                } else {
                    // The button is disabled before the price check so a second tap cannot start
                    // another load. It is re-enabled at once on the coin path, where no load
                    // starts.
                    v.isEnabled = false
                    if (fragment.requestCount >= fragment.aiPrice) {
                        // Runs on the IO dispatcher in the fragment's lifecycleScope, so the work
                        // is cancelled when the fragment's lifecycle ends.
                        fragment.lifecycleScope.launch(Dispatchers.IO, block = WaitLoadingAction(v, fragment))
                    } else {
                        v.isEnabled = true
                        AdSdkBridge.openCoinsActivity(activity, "ai_unlock_coin")
                    }
                }
            }
            1 -> {
                val intent = Intent(activity, VipActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("fromWhere", "ai_bottom")
                fragment.startActivity(intent)
            }
            2 -> {
                val intent = Intent(activity, SettingsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            }
            3 -> {
                // The AdFinishListener receives the grid's selection and turns the chosen position
                // into the fragment's selected style.
                GridDialog(activity, fragment.styles, AdFinishListener(fragment)).show()
                Analytics.logEvent("A_AI_Style_SeeAll_onClick")
            }
            4 -> {
                // The index is 0 to 9 and is combined with the "ai_prompt_" prefix to build a
                // string resource name.
                val randomIndex = Random().nextInt(10)
                val resourceName = k_2.t(randomIndex, "ai_prompt_")
                val resourceId = activity.resources.getIdentifier(resourceName, "string", activity.packageName)
                // getIdentifier returns 0 when no resource has that name, and then the prompt
                // field is given null text.
                val promptText = if (resourceId != 0) activity.resources.getString(resourceId) else null
                fragment.binding.promptInput.setText(promptText)
                Analytics.logEvent("A_AI_Desc_Random_onClick")
            }
            else -> {
                val intent = Intent(activity, AIStatementActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            }
        }
    }
}
