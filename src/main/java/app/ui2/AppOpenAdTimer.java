/*
 * Countdown that decides, on the start screen, between showing the splash ad and moving on. While
 * it runs, every tick checks whether the mediation ad is ready and, if an ad is wanted, shows it
 * early and stops the timer. If it runs out instead, it makes one last check and then either shows
 * the ad or navigates onward, logging a failure event when an ad was wanted. It clears the
 * activity's timerStarted flag at that point.
 */
package app.ui2;

import android.os.CountDownTimer;

import com.prisanex.app.activity.StartActivity;

import app.ads.manager.AdManagerCompanion;
import analytics.Analytics;

public final class AppOpenAdTimer extends CountDownTimer {

    public AppOpenAdTimer(long millisInFuture, StartActivity activity, boolean showAdOnFinish) {
        // The tick interval is 1000 ms, so readiness is polled about once a second.
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.showAdOnFinish = showAdOnFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        StartActivity activity = this.activity;

        AdManagerCompanion adManagerCompanion = AdManagerCompanion.get(activity);
        if (adManagerCompanion.mediation.isReady() && showAdOnFinish) {
            // Show ad immediately
            StartActivity.showSplashAd(activity);
            // Cancelling stops the countdown, so onFinish does not run afterwards and cannot show
            // the ad a second time or navigate away.
            cancel();
        }
    }

    @Override
    public void onFinish() {

        StartActivity activity = this.activity;
        AdManagerCompanion adManagerCompanion = AdManagerCompanion.get(activity);


        // If the ad is still not ready, or no ad was wanted, the user moves on. The failure event
        // is logged only when showAdOnFinish was true.
        if (adManagerCompanion.mediation.isReady() && showAdOnFinish) {
            StartActivity.showSplashAd(activity);
        } else {
            activity.navigateNext();
            if (showAdOnFinish) {
                Analytics.logEvent("A_Ad_AppOpen_Show_Failed");
            }
        }

        activity.timerStarted = false;
    }

    public final boolean showAdOnFinish;
    public final StartActivity activity;
}
