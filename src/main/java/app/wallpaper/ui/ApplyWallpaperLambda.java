/*
 * Coroutine body that finishes an AI wallpaper. It clears the generation state on the fragment's
 * user info and saves it, opens WallpaperActivity for the given file, then resets the fragment's
 * key state and layout mode. create and invoke each build a fresh instance with the same fragment,
 * activity and file, and invokeSuspend does all the work in one pass with no suspension point.
 */
package app.wallpaper.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.app.activity.WallpaperActivity;
import com.prisanex.app.fragment.AiFragment;
import com.prisanex.app.model.SourceBrief;

import java.io.File;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ApplyWallpaperLambda extends lambdas.SuspendLambda implements functions.SuspendFunction {
    public final AiFragment fragment;
    public final FragmentActivity activity;
    public final File file;

    public ApplyWallpaperLambda(AiFragment fragment, FragmentActivity activity, File file, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FragmentActivity activity = this.activity;
        File file = this.file;
        return new ApplyWallpaperLambda(this.fragment, activity, file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyWallpaperLambda) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons state = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so nothing below runs on error.
        ResultKt.throwOnFailure(obj);

        AiFragment fragment = this.fragment;
        // User info is cleared and saved with false before the intent is built, so the stored
        // state no longer holds the generation when WallpaperActivity opens.
        fragment.getUserInfo().generateClear();
        fragment.saveUserInfo(false);

        Intent intent = new Intent(this.activity, WallpaperActivity.class);
        SourceBrief brief = new SourceBrief(this.file, true);
        intent.putExtra("EXTRA_WALLPAPER", brief);
        intent.putExtra("EXTRA_AI", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);

        // The reset runs after startActivity, leaving the fragment with key state 0 and layout
        // mode false when the user returns.
        fragment.setKeyState(0);
        fragment.applyLayoutMode(false);

        return kotlin.Unit.INSTANCE;
    }
}
