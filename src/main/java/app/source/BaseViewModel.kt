/*
 * Open base class that accepts an Application without keeping it.
 */
package app.source

import android.app.Application
import androidx.lifecycle.a_2

open class BaseViewModel(application: Application) : a_2()
