// Stands for libpag's PAGImageView (com.tencent.tav:libpag; its renderer is native code that does
// not load on the JVM). This stand-in remembers the animation file and whether it plays, and draws
// a plain placeholder icon (a filled circle) in place of the animation's frames.
package org.libpag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PAGImageView extends AppCompatImageView {
    private String path;
    private int repeatCount = 1;
    private boolean playing;

    public PAGImageView(Context context) {
        this(context, null);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the animation file ("assets://..." or a file path); the first frame stands still. */
    public void setPath(String path) {
        this.path = path;
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(path == null ? Color.TRANSPARENT : Color.rgb(134, 213, 255));
        setImageDrawable(icon);
    }

    public String getPath() {
        return path;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void play() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
