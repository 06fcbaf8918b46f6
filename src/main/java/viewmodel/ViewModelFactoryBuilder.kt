package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for the view models built without arguments: kind 1 = billing.PurchaseViewModel,
 * kind 0 = the remote-config search page's ConfigViewModel.
 */
class ViewModelFactoryBuilder(val kind: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getDeclaredConstructor().newInstance()
}
