/*
 * Concrete rewards view model that adds nothing to BaseRewardsViewModel.
 */
package app.source

import android.app.Application

class RewardsViewModel(application: Application) : BaseRewardsViewModel(application) {
}
