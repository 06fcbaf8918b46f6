/*
 * Runs one request per launch and then closes. onCreate picks a branch from operate_type, and
 * every branch ends in finish: the toast branch finishes at once, and the consent and permission
 * branches finish in the result callback of the dialog they opened. Any type other than 1, 2 or 4
 * takes the toast branch.
 */
package com.elbelix.widget.wallpaper.centercontroller.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService

/**
 * Invisible trampoline the overlay (which has no activity of its own) starts for what needs one:
 * extra "operate_type" 0 shows "toast_msg", 1 and 2 ask for the screen-capture consent and hand
 * the grant ("code", "data") to ScreenCaptureService (screenshot) or ScreenRecordService, 4 asks
 * for the storage permissions.
 */
class TransparentOperateActivity : Activity() {
    companion object {
        const val REQUEST_CAPTURE = 1001
        const val REQUEST_RECORD = 1002
        const val REQUEST_STORAGE = 1004
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the consent or permission request is already pending, so it is not issued
        // again; its result still arrives in the callbacks below.
        if (savedInstanceState != null) return
        when (intent.getIntExtra("operate_type", 0)) {
            1, 2 -> {
                val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                // Type 1 maps to REQUEST_CAPTURE and type 2 to REQUEST_RECORD; onActivityResult
                // uses this code to pick the service.
                val request = if (intent.getIntExtra("operate_type", 0) == 1) REQUEST_CAPTURE else REQUEST_RECORD
                startActivityForResult(manager.createScreenCaptureIntent(), request)
            }
            4 -> requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_STORAGE
            )
            else -> {
                val msg = intent.getStringExtra("toast_msg")
                // A missing or empty message still finishes the activity, just without a toast.
                if (!msg.isNullOrEmpty()) Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refused consent starts nothing.
        if ((requestCode == REQUEST_RECORD || requestCode == REQUEST_CAPTURE) && resultCode == RESULT_OK && data != null) {
            // The "code" extra is always RESULT_OK, since no other result reaches this branch.
            val target = if (requestCode == REQUEST_CAPTURE) ScreenCaptureService::class.java else ScreenRecordService::class.java
            val service = Intent(this, target)
                .putExtra("code", resultCode)
                .putExtra("data", data)
            // From Android O a background start goes through startForegroundService;
            // ScreenCaptureService promotes itself to foreground in its onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service) else startService(service)
        }
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finishes whatever was granted; the grant results are not read here.
        finish()
    }
}
