/*
 * Coroutine body that runs after a wallpaper is applied and picks the follow-up screen. If the
 * activity is already destroyed or finishing, it does nothing. When index is 0, it shows a
 * slideshow-set message. Any other index opens the finish-pager screen, carrying the AI flag and
 * the wallpaper key, and closes the current activity. create copies the activity and index into
 * each new instance.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.prisanex.app.R;
import com.prisanex.app.activity.WallpaperActivity;
import com.prisanex.app.activity.WallpaperFinishPagerActivity;
import com.prisanex.app.model.SourceBrief;

import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.coroutines.Continuation;

public final class WallpaperFinishPagerAction extends SuspendLambda implements SuspendFunction {

    public WallpaperFinishPagerAction(WallpaperActivity wallpaperActivity, int index, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperActivity;
        this.index = index;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperFinishPagerAction(this.activity, this.index, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperFinishPagerAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // This guard stops a toast or a new screen from appearing for an activity that is already
        // going away.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            if (this.index != 0) {
                Intent intent = new Intent(this.activity, WallpaperFinishPagerActivity.class);
                intent.putExtra("EXTRA_AI", this.activity.isAi);
                SourceBrief wallpaper1 = activity.wallpaper;
                // If no wallpaper is set, a null key is put in the extra.
                intent.putExtra("WALLPAPER_KEY",wallpaper1!=null?wallpaper1.getKey():null);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                this.activity.startActivity(intent);
                // The current activity is finished after the pager starts, so the user does not
                // return to it.
                this.activity.finish();
            } else {
                Toast.makeText(this.activity, R.string.slideshow_set_successfully, 1).show();
            }
        }

        return Unit.INSTANCE;
    }

    public final int index;
    public final WallpaperActivity activity;
}
