/*
 * Wraps StartActivity steps as a function object whose caseId picks the behavior. Case 0
 * initializes and prepares AdManager once, cases 1 and 2 OR bits into mediatorLiveData, and any
 * other case starts and resumes AdManager once on the value 17. Each branch returns Unit, and a
 * param of the wrong type throws ClassCastException.
 */
package app.ui2

import app.ads.AdManager
import com.prisanex.app.activity.StartActivity

class StartObserverLambda(val activity: StartActivity, val caseId: Int) :
    (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        when (caseId) {
            0 -> {
                var data = param as Boolean
                // The initialized flag lets only the first true value run this block.
                if (data && !activity.initialized) {
                    activity.initialized = true

                    val context4 = activity.getApplicationContext()
                    AdManager.getInstance(context4).initialize()

                    val context3 = activity.getApplicationContext()
                    AdManager.getInstance(context3).prepare()
                }
                return Unit
            }

            1 -> {
                var data = param as Boolean
                if (data) {
                    val mediatorLiveData = activity.mediatorLiveData
                    val newBit = 1
                    // An unset value counts as 0. OR keeps earlier bits, so after case 2 gives
                    // 0x10, case 1 yields 0x11.
                    val currentBits = mediatorLiveData.value ?: 0
                    mediatorLiveData.l(currentBits or newBit)
                }
                return Unit
            }

            2 -> {
                var data = param as Boolean
                if (data) {
                    val mediatorLiveData = activity.mediatorLiveData
                    val newBit = 0x10
                    val currentBits = mediatorLiveData.value ?: 0
                    mediatorLiveData.l(currentBits or newBit)
                }
                return Unit
            }

            else -> {
                // Only a non-null 17 with analyticsStarted false proceeds. The flag is set at
                // once, so later 17s skip the block.
                var data = param as Int?
                if (data != null && data == 17 && !activity.analyticsStarted) {
                    activity.analyticsStarted = true
                    activity.mediatorLiveData.k(activity)

                    val context2 = activity.getApplicationContext()
                    AdManager.getInstance(context2).start()

                    val context1 = activity.getApplicationContext()
                    AdManager.getInstance(context1).resume()
                }
                return Unit
            }
        }
    }
}
