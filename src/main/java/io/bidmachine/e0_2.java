package io.bidmachine;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.elbelix.widget.wallpaper.centercontroller.R;
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService;

import java.io.File;

/**
 * The running screen recording (merged holder under this minified name): c is the recording
 * service, O(context) ends the recording, saves the file and stops the service.
 */
public final class e0_2 {
    public static Context c;
    public static MediaRecorder recorder;
    public static VirtualDisplay display;
    public static File output;

    private e0_2() {}

    public static void O(Context context) {
        MediaRecorder r = recorder;
        recorder = null;
        boolean saved = false;
        if (r != null) {
            try {
                r.stop();
                saved = true;
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the partial file is dropped.
                if (output != null) output.delete();
            }
            r.release();
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (saved && output != null) {
            MediaScannerConnection.scanFile(context, new String[]{output.getAbsolutePath()}, null, null);
            Toast.makeText(context, R.string.screen_record_saved, Toast.LENGTH_SHORT).show();
        }
        output = null;
        c = null;
        context.stopService(new Intent(context, ScreenRecordService.class));
    }
}
