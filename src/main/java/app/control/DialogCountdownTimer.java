/*
 * Polls ad readiness while a loading dialog is shown, then either hands off to the dialog's
 * completion callback or reports a timeout. Each tick, and the final call, act only while the
 * dialog is still added, so a dialog that is already gone ends the flow silently. The ad manager
 * is fetched from the stored activity on every check. A ready primary ad or a ready fallback ad
 * both count as success.
 */
package app.control;

import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import app.ads.manager.AdManagerCompanion;
import com.prisanex.app.R;
import mediation.AdMediation;

/**
 * Waits up to five seconds for an ad to become ready, then notifies the dialog's callback.
 */
public final class DialogCountdownTimer extends CountDownTimer {
    public final FragmentActivity activity;
    public final LoadingDialogFragment dialog;

    public DialogCountdownTimer(LoadingDialogFragment loadingDialogFragment, FragmentActivity fragmentActivity) {
        // The wait is five seconds in total, with one-second ticks. For example, an ad that
        // becomes ready at 2.3 s is noticed at the next tick, about 3 s.
        super(5000L, 1000L);
        this.dialog = loadingDialogFragment;
        this.activity = fragmentActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        if (this.dialog.isAdded()) {
            AdMediation.Companion adManagerCompanion = AdMediation.Companion;
            FragmentActivity activity = this.activity;
            if (AdManagerCompanion.getInstance(activity).primaryAd.isReady() || AdManagerCompanion.getInstance(activity).fallbackAd.isReady()) {
                CompletionListener completionListener = this.dialog.callback;
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            } else {
                // Neither ad is ready after the full wait, so a short toast is shown and the
                // callback is not run.
                Toast.makeText(this.activity, R.string.ad_load_timeout, 0).show();
            }
            // The dialog is dismissed on both outcomes.
            this.dialog.dismissAllowingStateLoss();
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j2) {
        if (this.dialog.isAdded()) {
            AdMediation.Companion adManagerCompanion = AdMediation.Companion;
            FragmentActivity activity = this.activity;
            if (AdManagerCompanion.getInstance(activity).primaryAd.isReady() || AdManagerCompanion.getInstance(activity).fallbackAd.isReady()) {
                // Cancelling stops later ticks and the onFinish call, so the callback cannot run
                // twice.
                cancel();
                CompletionListener completionListener = this.dialog.callback;
                if (completionListener != null) {
                    completionListener.onComplete();
                }
                this.dialog.dismissAllowingStateLoss();
            }
        }
    }
}
