package app.imagepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import pickerconstants.ImagePickerMode
/* WAITS (source dialog) imports: alertdialog.Alert, app.media3.AlertBuilder, android.view.LayoutInflater, android.view.View,
   app.configsearch.AppContextProvider, app.util.misc.TypedHolder, pickerdialogs.{DialogCancelListener, DialogDismissListener, SourceClickListener} */

/**
 * Collects the picker options and passes them to ImagePickerActivity as extras. The result comes
 * back to the activity under request code 2404.
 */
class ImagePicker(val activity: Activity) {
    var imageProvider: ImagePickerMode = ImagePickerMode.BOTH
    /**
     * A val that is never filled, so an empty array is always sent.
     */
    val mimeTypes: Array<String> = emptyArray()
    var cropEnabled: Boolean = false
    var cropX: Float = 0f
    var cropY: Float = 0f
    var maxFileSize: Long = 0L
    var saveDirectory: String? = null

    /**
     * Only BOTH asks the user to choose a source; any other mode launches the picker at once.
     */
    fun showSourceDialog() {
        if (imageProvider != ImagePickerMode.BOTH) {
            launchPicker()
            return
        }

        /* WAITS for app.util.misc.TypedHolder (kind 27: the camera/gallery choice) and the picker dialog classes
           (alertdialog.Alert, app.media3.AlertBuilder, app.configsearch.AppContextProvider, pickerdialogs.*): only BOTH asks.
        val callback = TypedHolder(this, 27)
        val view = LayoutInflater.from(activity).inflate(2131558687, null)

        val builder = AlertBuilder(activity)
        val params = builder.params
        params.title = params.context.getText(2132018153)
        val viewBuilder = builder.setView(view)
        viewBuilder.params.onCancelListener = DialogCancelListener()
        val buttonBuilder = viewBuilder.setNegativeButton(2132017184, AppContextProvider(callback))
        buttonBuilder.params.onDismissListener = DialogDismissListener()
        val dialog: Alert = buttonBuilder.create()

        dialog.show()

        // The source buttons receive the dialog, and 0 and 1 select which source was chosen.
        view.findViewById<View>(2131362824).setOnClickListener(SourceClickListener(callback, dialog, 0))

        view.findViewById<View>(2131362825).setOnClickListener(SourceClickListener(callback, dialog, 1))
        */
    }

    fun launchPicker() {
        val intent = Intent(activity, ImagePickerActivity::class.java)

        val extras = Bundle().apply {
            putSerializable("extra.image_provider", imageProvider)
            putStringArray("extra.mime_types", mimeTypes)
            putBoolean("extra.crop", cropEnabled)
            putFloat("extra.crop_x", cropX)
            putFloat("extra.crop_y", cropY)
            // Width and height are always sent as 0, because no property sets them.
            putInt("extra.max_width", 0)
            putInt("extra.max_height", 0)
            putLong("extra.image_max_size", maxFileSize)
            putString("extra.save_directory", saveDirectory)
        }

        intent.putExtras(extras)
        // Callers match this request code in onActivityResult.
        activity.startActivityForResult(intent, 2404)
    }
}
