/*
 * Abstract fragment base that inflates a shared list layout and sets up a grid, a no-data panel
 * and an animated loading image, plus a confirm dialog. Subclasses supply the title, the dialog
 * message resource, loading and retry. onCreateView must assign binding before onViewCreated reads
 * it.
 */
package app.wallpaper.ui

import android.app.AlertDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.callback.ClickCallback
import app.home.center.SpacingItemDecoration
import app.source.BaseViewModel
import app.source.CategoryViewModelFactory
import app.ui.click.DispatchClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.prisanex.app.R
import com.prisanex.app.databinding.DialogAlertModalBinding
import com.prisanex.app.databinding.FragmentBinding

abstract class BaseBindingFragment : Fragment() {

    /**
     * Assigned in onCreateView. Any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding

    var viewModel: ClickCallback? = null
    /**
     * Starts as CLOSE for every new fragment instance.
     */
    var dialogState: DialogAction = DialogAction.CLOSE

    abstract fun getTitle(): String
    @StringRes abstract fun getDialogMessageRes(): Int
    abstract fun loadItems()
    abstract fun onRetry()

    /**
     * Does nothing when the fragment is not attached to an activity. The continue button wraps the
     * caller's listener in a ClickHandler along with the dialog and this fragment. The OK button
     * gets a DispatchClickListener with the dialog and code 2.
     */
    fun showConfirmDialog(listener: View.OnClickListener) {
        val activity = activity ?: return
        // Inflated with a null parent, so the root's layout params are not applied here. The
        // window's size is set after show instead.
        val view = activity.layoutInflater.inflate(R.layout.dialog_alert_modal, null, false)
        val binding = DialogAlertModalBinding.bind(view)

        binding.tvSubTitle.setText(getDialogMessageRes())

        val builder = AlertDialog.Builder(activity)
        val mDialog = builder.create().apply {
            setView(binding.root)
        }

        binding.btnContinue.setOnClickListener(
            ClickHandler(0, mDialog, listener, this)
        )

        binding.tvOkBtn.setOnClickListener(DispatchClickListener(mDialog, 2))

        mDialog.show()

        // Runs after show(), once the dialog window exists. The transparent background leaves only
        // the layout's own drawing. The width is 294dp converted to pixels, for example 882 px at
        // density 3.0.
        mDialog.window?.run {
            setBackgroundDrawableResource(R.color.transparent)
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    294f,
                    activity.resources.displayMetrics
                ).toInt()
                dimAmount = 0.7f
            }
        }
    }

    /**
     * Final, so subclasses cannot override it. It returns early with no activity. The factory gets
     * the application and the value 4.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity ?: return
        ViewModelProvider(
            store = viewModelStore,
            factory = CategoryViewModelFactory(activity.application, 4),
            defaultCreationExtras = defaultViewModelCreationExtras,
        )[BaseViewModel::class.java]
    }

    /**
     * Final, and inflated without a container, so layout params come from no parent.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        // Falls back to false (phone layout) if resources are null.
        val isTablet = activity.resources?.getBoolean(R.bool.isTablet) ?: false

        val columnCount = if (isTablet) 4 else 2
        binding.recycler.layoutManager = GridLayoutManager(activity, columnCount)

        // 5dp converted to pixels and truncated, for example 10 at density 2.0. The same value is
        // used for both spacing arguments.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            activity.resources.displayMetrics
        ).toInt()
        binding.recycler.addItemDecoration(
            SpacingItemDecoration(spacing, spacing, 2)
        )

        binding.noData.apply {
            setImg(R.drawable.ic_network_error)
            // The retry button of the no-data panel dispatches through this fragment with code 1.
            setButtonOnClickListener(DispatchClickListener(this@BaseBindingFragment, 1))
        }

        // The same CenterInside is used for static images and, wrapped in
        // WebpDrawableTransformation, for animated WebP frames. The optional transforms skip
        // resource types they do not match.
        val requestOptions = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(requestOptions)
            .optionalTransform(
                WebpDrawable::class.java,
                WebpDrawableTransformation(requestOptions),
            )
            .into(binding.loadingImage)
    }

}
