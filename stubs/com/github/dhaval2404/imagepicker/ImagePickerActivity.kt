// Stand-in for the ImagePicker library's picker screen (com.github.dhaval2404:imagepicker, not served).
// Started with the library's extras (extra.image_provider, extra.mime_types, extra.save_directory,
// extra.image_max_size ...), it asks the system for an image (gallery: ACTION_GET_CONTENT with the mime
// types; camera: ACTION_IMAGE_CAPTURE into a file), copies the picked image into the save directory
// (the app's cache "image_picker" folder when none is given) and returns, as the library does,
// RESULT_OK with the file's Uri as the result data (and its path as "extra.file_path"); a cancelled pick
// returns RESULT_CANCELED, a failed one (no file, larger than extra.image_max_size) the library's
// ImagePicker.RESULT_ERROR (64), each with "extra.error". No cropping or compression.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import java.io.File

class ImagePickerActivity : Activity() {

    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getString(STATE_CAMERA_FILE)?.let { File(it) }
            return
        }
        val provider = intent.getSerializableExtra(EXTRA_IMAGE_PROVIDER) as? ImageProvider ?: ImageProvider.GALLERY
        if (provider == ImageProvider.CAMERA) {
            val file = newFile("jpg")
            cameraFile = file
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)),
                REQUEST_CAMERA,
            )
        } else {
            val mimeTypes = intent.getStringArrayExtra(EXTRA_MIME_TYPES)?.takeIf { it.isNotEmpty() }
            val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
            if (mimeTypes != null) pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            startActivityForResult(pick, REQUEST_GALLERY)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString(STATE_CAMERA_FILE, it.path) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            fail(RESULT_CANCELED, "Task Cancelled")
            return
        }
        val file = try {
            when (requestCode) {
                REQUEST_CAMERA -> cameraFile?.takeIf { it.length() > 0 }
                else -> data?.data?.let { copy(it) }
            }
        } catch (e: Exception) {
            null
        }
        if (file == null) {
            fail(RESULT_ERROR, "Failed to pick an image")
            return
        }
        val maxSize = intent.getLongExtra(EXTRA_IMAGE_MAX_SIZE, 0L)
        if (maxSize > 0 && file.length() > maxSize) {
            file.delete()
            fail(RESULT_ERROR, "The image is larger than the allowed size")
            return
        }
        setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)).putExtra(EXTRA_FILE_PATH, file.absolutePath))
        finish()
    }

    private fun copy(uri: Uri): File {
        val name = uri.lastPathSegment.orEmpty()
        val extension = name.substringAfterLast('.', "").takeIf { it.length in 1..4 } ?: "jpg"
        val file = newFile(extension)
        val input = contentResolver.openInputStream(uri) ?: throw IllegalStateException("no stream for $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun newFile(extension: String): File {
        val dir = intent.getStringExtra(EXTRA_SAVE_DIRECTORY)?.let { File(it) } ?: File(cacheDir, "image_picker")
        dir.mkdirs()
        // The app's build of the library names the copy after the name the app set before opening it.
        val name = com.moloco.sdk.internal.publisher.F_2.a.takeIf { !it.isNullOrEmpty() } ?: "IMG_" + System.currentTimeMillis()
        return File(dir, "$name.$extension")
    }

    private fun fail(resultCode: Int, message: String) {
        setResult(resultCode, Intent().putExtra(EXTRA_ERROR, message))
        finish()
    }

    companion object {
        /** The library's ImagePicker.RESULT_ERROR: the result code of a pick that failed. */
        const val RESULT_ERROR = 64
        const val EXTRA_IMAGE_PROVIDER = "extra.image_provider"
        const val EXTRA_MIME_TYPES = "extra.mime_types"
        const val EXTRA_SAVE_DIRECTORY = "extra.save_directory"
        const val EXTRA_IMAGE_MAX_SIZE = "extra.image_max_size"
        const val EXTRA_FILE_PATH = "extra.file_path"
        const val EXTRA_ERROR = "extra.error"
        private const val REQUEST_GALLERY = 4281
        private const val REQUEST_CAMERA = 4282
        private const val STATE_CAMERA_FILE = "state.camera_file"
    }
}
