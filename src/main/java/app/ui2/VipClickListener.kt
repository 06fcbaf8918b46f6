package app.ui2

import android.view.View
import app.ads.ShareHelper
import billing.PurchaseViewModel
import com.prisanex.app.activity.VipActivity

/**
 * Clicks of the VIP screen by [kind]: 0 and 1 the weekly plan, 2 the yearly plan, 3 terms of use,
 * 4 privacy policy, 5 subscribe to the selected plan, 6 close.
 */
class VipClickListener(private val activity: VipActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.binding
        when (kind) {
            0, 1 -> activity.selectPlan(binding.monthlyPlan)
            2 -> activity.selectPlan(binding.yearlyPlan)
            3 -> ShareHelper.openUrl(activity, "https://legal.example/Terms-of-Service.html")
            4 -> ShareHelper.openUrl(activity, "https://legal.example/Privacy-Policy.html")
            5 -> {
                val sku = if (binding.yearlyPlan.isSelected) "sub_yearly" else "sub_weekly"
                PurchaseViewModel.launchPurchase(activity, sku, activity.fromWhere)
            }
            else -> activity.finish()
        }
    }
}
