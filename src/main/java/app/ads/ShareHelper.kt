/*
 * Holds app-wide display and switch values plus the style category lists, and starts outside
 * activities for rating the app, opening links, sending feedback mail and emailing a screenshot.
 * saveAndShareImage writes the bitmap on the IO dispatcher into a cached report directory and
 * turns the file into a FileProvider URI. It passes that URI to shareImageByEmail, which picks the
 * first app that handles mailto and sends the image there. The sharing and link methods catch
 * failures and show a short toast instead of passing the exception on.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.download.MediaStorage
import com.prisanex.app.R
import java.io.File
import java.util.LinkedHashMap

object ShareHelper {

    /** Real display size (with the system bars), measured by the first activity; Int.MIN_VALUE until then. */
    @JvmField
    var screenWidth: Int = Int.MIN_VALUE

    /**
     * Set together with screenWidth and has the same Int.MIN_VALUE default.
     */
    @JvmField
    var screenHeight: Int = Int.MIN_VALUE

    /**
     * linkedMapOf keeps insertion order, so the categories come out in the order listed.
     */
    val styleCategories: LinkedHashMap<String, List<String>> = linkedMapOf(
        "Artwork" to listOf("Photography", "Illustration"),
        "Perspective" to listOf("Close-up", "Portrait", "Landscape", "Top POV", "Distant POV", "Bottom POV"),
        "Lighting" to listOf("Cold Lights", "Bright Lights", "Soft Lights", "Natural Lights", "Aura", "Luminous", "Dark", "Neon"),
        "Type" to listOf("Sticker", "Stamp", "Poster", "Magazine", "Comic"),
        "Drawing" to listOf("Ink", "Pencil", "Water Color"),
        "Illustration" to listOf("Digital Art", "Cartoon Art", "Fantasy Art", "Street Art", "Hand-drawing", "Painting"),
        "Color Scheme" to listOf("Colorful", "Black and white", "Vibrant", "Gradient", "Pastel colors", "Retrowave"),
        "Art Style" to listOf("Surrealism", "Futurism", "Realistic", "Cubism"),
        "Style" to listOf("Fantasy", "Ukiyoe", "Psychedelic", "Mystical", "Abstract"),
        "Detail" to listOf("Minimal", "Artistic", "Complicated", "Ultra-detailed", "Photo-realistic")
    )

    /**
     * While on, BaseAntiScreenshotActivity and SecureFragment set FLAG_SECURE on their windows; the admin
     * panel's switch turns it off (for screenshots while testing).
     */
    @JvmField
    var enabled = true

    /** The admin panel's "show page info" switch (PREF_KEY_SHOW_PAGE_INFO), read at start. */
    @JvmField
    var showPageInfo = false

    var cachedEnabled = false

    var cachedTotal = Int.MIN_VALUE

    var cachedCount = Int.MIN_VALUE

    var cachedAvailable = true

    val keywords = listOf(
        "BvaDTQ3qwh",
        "ivAoVwbTFP",
        "Ovcbi2OcRl"
    )

    /**
     * Returns without doing anything for a null context. The Play Store package is tried first; if
     * that start throws, the same URL is opened with any app that takes it.
     */
    fun rateApp(context: Context?) {
        val packageName = context?.packageName ?: return
        val url = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + context.getString(R.string.app_name)
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            setPackage("com.android.vending")
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Any Throwable here, such as no app being able to open the URL, ends in a short toast.
     */
    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: kotlin.Throwable) {
            Toast.makeText(context, R.string.cannot_view_tnc, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Subject and body go both into the encoded mailto query and into the extras, so mail apps
     * that read either one get them. NEW_TASK lets a non-activity context start it.
     */
    fun sendFeedbackEmail(context: Context, title: String, text: String) {
        try {
            val intent = android.content.Intent(android.content.Intent.ACTION_SENDTO).apply {
                putExtra(android.content.Intent.EXTRA_SUBJECT, title)
                putExtra(android.content.Intent.EXTRA_TEXT, text)
                data = Uri.parse("mailto:feedback@app.example?subject=" + Uri.encode(title) + "&body=" + Uri.encode(text))
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show()
        }
    }

    fun shareImageByEmail(context: Context, email: String, subject: String, body: String, uri: Uri?) {
        try {

            // ACTION_SENDTO with mailto: matches only apps that handle email. The first match is
            // then targeted with ACTION_SEND, which can carry the attachment.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
            }

            val activities = context.packageManager.queryIntentActivities(emailIntent, 0)
            if (activities.isEmpty()) {
                Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show()
                return
            }

            val emailPackage = activities[0].activityInfo.packageName

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the chosen mail app read the attachment's content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setPackage(emailPackage)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)

        } catch (e: Exception) {
            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only when the file was written and the send was started; each failure shows a
     * toast and returns false.
     */
    suspend fun saveAndShareImage(context: Context, email: String, subject: String, body: String, bitmap: Bitmap): Boolean {
        val result = try {
            // The file is written on IO. The result is either the URI or false on failure, which
            // is why result is typed Any.
            val uri = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // The report directory path is resolved once and cached
                if (MediaStorage.reportDirPath.length == 0) {
                    MediaStorage.reportDirPath = MediaStorage.getCacheDirInternal(context, "report", null)
                }
                val directoryPath = MediaStorage.reportDirPath + "/"
                val directory = File(directoryPath)
                // The file name is always the same, so each call overwrites the previous image.
                val imageFile = File(directory, "image.jpg")

                // Saved as JPEG at quality 100; use closes the stream even if compress throws.
                java.io.FileOutputStream(imageFile).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }

                // The authority is the package name plus a suffix string, and it has to match the
                // FileProvider declared for the app.
                androidx.core.content.FileProvider.getUriForFile(
                    context,
                    context.packageName + context.getString(R.string.file_provider_authorities),
                    imageFile
                )
            }
            uri
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, instead of being turned into
            // a toast.
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show()
            false as Any
        }

        // false marks a failed save; any other value is the URI.
        if (result == false) return false

        return try {
            shareImageByEmail(context, email, subject, body, result as android.net.Uri)
            true
        } catch (e: Exception) {
            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Builds four labelled lines separated by newlines; versionName stays "Unknown" if the package
     * lookup throws.
     */
    fun buildDeviceInfo(context: Context): String {
        val model = Build.MODEL
        var versionName: String? = "Unknown"
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
        } catch (e: Exception) {
        }
        val os = Build.VERSION.RELEASE
        // The country comes from the default locale, so it can be an empty string.
        val country = java.util.Locale.getDefault().country
        return "Model: $model\nVersion: $versionName\nAndroid: $os\nCountry: $country"
    }
}
