package app.ui2

import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.VipActivity

/**
 * Observed values of the VIP screen by [kind]: 0 premium (the screen closes once premium),
 * 1 and 3 the currency symbol of the yearly / weekly product, 2 and 4 their price in micros,
 * 5 a billing message (the purchase-verified string is shown). Null means the store has not answered.
 */
class VipResultCallback(private val activity: VipActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value == true) activity.finish()
            1, 3 -> {
                (value as String?)?.let { activity.currencySymbol = it }
                if (kind == 1) activity.updateYearlyPrice() else activity.updateMonthlyPrice()
            }
            2 -> {
                (value as Long?)?.let { activity.yearlyPriceMicros = it }
                activity.updateYearlyPrice()
            }
            4 -> {
                (value as Long?)?.let { activity.monthlyPriceMicros = it }
                activity.updateMonthlyPrice()
            }
            else -> if (value == R.string.purchase_verified) {
                Toast.makeText(activity, R.string.purchase_verified, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
