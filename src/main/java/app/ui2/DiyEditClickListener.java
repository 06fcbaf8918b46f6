/*
 * Click handler that lets the user replace one slot of a DIY wallpaper with a gallery image. It
 * first marks the activity's data as not ready and writes that slot's file name to a static field.
 * It then configures the picker: it saves into the wallpaper's preparation folder, crops at the
 * stored x and y, and caps the file size. Finally it opens the picker's source dialog. Index, x
 * and y are fixed when the listener is created.
 */
package app.ui2;

import android.view.View;

import com.prisanex.app.activity.DiyWallpaperActivity;
import com.prisanex.app.model.DiyLiveWallpaperModel;

import app.download.MediaStorage;
import app.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;

public final class DiyEditClickListener implements View.OnClickListener {
    public final DiyWallpaperActivity activity;
    public final int index;
    public final float x;
    public final float y;

    public DiyEditClickListener(DiyWallpaperActivity diyWallpaperActivity, int i, float f, float f2) {
        this.activity = diyWallpaperActivity;
        this.index = i;
        this.x = f;
        this.y = f2;
    }

    public final void onClick(View view) {
        activity.setDataReady(false);
        DiyLiveWallpaperModel diyLiveWallpaperModel = activity.getLiveWallpaperModel();
        String key="";
        String fileName;
        // A missing model and a missing name for this index both fall back to an empty file name.
        if (diyLiveWallpaperModel == null || (fileName = diyLiveWallpaperModel.getFileName(index)) == null) {
            fileName = "";
        }
        // This static field is overwritten on every click, so it holds the name of the slot
        // clicked most recently.
        com.moloco.sdk.internal.publisher.F_2.a = fileName;
        app.imagepicker.ImagePicker imagePicker = new ImagePicker(activity);
        imagePicker.setImageProvider(ImageProvider.GALLERY);

        MediaStorage mediaStorage = MediaStorage.INSTANCE;
        DiyLiveWallpaperModel diyLiveWallpaperModel2 = activity.getLiveWallpaperModel();
        if (diyLiveWallpaperModel2!=null){
            String k = diyLiveWallpaperModel2.getKey();
            if (k!=null)
                key = k;
        }

        // With no model or no key, the preparation folder is looked up using an empty key.
        String absolutePath = mediaStorage.getDiyPreparationDir(activity, key).getAbsolutePath();
        imagePicker.setSaveDirectory(absolutePath);
        imagePicker.setCropX(x);
        imagePicker.setCropY(y);
        imagePicker.setCropEnabled(true);
        // The limit passed is 1024 * 1024 = 1,048,576, as a long.
        imagePicker.setMaxFileSize(1024*1024L);

        imagePicker.showSourceDialog();

    }
}
