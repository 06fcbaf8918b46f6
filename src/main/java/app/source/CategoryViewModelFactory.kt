package app.source

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for the view models that take the Application: kind 0 = AiImageViewModel,
 * 1 = RewardsViewModel, 2 = ResourceUnlockViewModel, 3 = SearchRepository, 4 = BaseViewModel.
 */
class CategoryViewModelFactory(val application: Application, val kind: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java).newInstance(application)
}
