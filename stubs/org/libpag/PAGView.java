// Stands for libpag's PAGView (com.tencent.tav:libpag; native renderer, not loadable on the JVM).
// Keeps the file, repeat count and listeners; no frames are rendered: play() reports the start, then
// each cycle of CYCLE_MS on the main looper reports a repeat, and the end after repeatCount cycles
// (repeatCount 0 loops until stop(), as libpag does).
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private String path;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) {
        this(context, null);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        this.path = path;
        return path != null;
    }

    public String getPath() {
        return path;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    /** Length of one cycle of the (unrendered) animation. */
    public static final long CYCLE_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int cyclesDone;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            cyclesDone++;
            if (repeatCount > 0 && cyclesDone >= repeatCount) {
                playing = false;
                for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(PAGView.this);
                return;
            }
            handler.postDelayed(this, CYCLE_MS);
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(PAGView.this);
        }
    };

    public void play() {
        if (path == null) return;
        handler.removeCallbacks(cycle);
        cyclesDone = 0;
        playing = true;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        handler.postDelayed(cycle, CYCLE_MS);
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(cycle);
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }

    public boolean isPlaying() {
        return playing;
    }
}
