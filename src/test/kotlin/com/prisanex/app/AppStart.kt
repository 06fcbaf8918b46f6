package com.prisanex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the program in a test as Android would: the manifest's Application is already created by
 * Robolectric; [launch] resolves the LAUNCHER activity through PackageManager, builds it, lets the
 * splash run out on the main looper's clock and follows the screen it opens.
 * Usage: `val guide = AppStart.launch()` (first launch: GuideActivity; after [restartProcess]: MainActivity).
 */
object AppStart {

    /** The LAUNCHER entry of the merged manifest, as the home screen would start it. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no LAUNCHER activity in the manifest")
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Builds the activity [intent] names (created, started, resumed, visible). */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The intent of the screen [from] opens next: runs the main looper (up to [maxWait] of clock
     * time) until [from] has started another activity; null if it started none. A full-screen ad
     * that shows meanwhile is closed, as the user would.
     */
    fun nextIntent(from: Activity, maxWait: Duration = Duration.ofSeconds(30)): Intent? {
        val shadow = shadowOf(from)
        val looper = shadowOf(Looper.getMainLooper())
        var waited = Duration.ZERO
        var next = shadow.nextStartedActivity
        while (next == null && waited < maxWait) {
            adnetwork.AdNetworkStandIn.showing?.dismiss()
            looper.idleFor(Duration.ofMillis(500))
            waited += Duration.ofMillis(500)
            next = shadow.nextStartedActivity
        }
        return next
    }

    /** Builds the screen [from] opens next (see [nextIntent]). */
    fun follow(from: Activity, maxWait: Duration = Duration.ofSeconds(30)): Activity =
        start(nextIntent(from, maxWait) ?: error("${from.javaClass.simpleName} opened no screen within $maxWait"))

    /** The program's start: the LAUNCHER (splash) and the screen it moves on to. */
    fun launch(): Activity = follow(start(launcherIntent()))

    /**
     * A later start of the program: lets the first run's start-up work finish, then runs the
     * Application's onCreate again, as a new process would (it reads what the first run stored).
     */
    fun restartProcess() {
        shadowOf(Looper.getMainLooper()).idle()
        com.prisanex.app.activity.StartActivity.isFirstLaunch = true // a new process starts with it set
        RuntimeEnvironment.getApplication().onCreate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The home screen of a later launch (a first launch, then a new process), with no deeplink pending. */
    fun laterLaunch(): com.prisanex.app.activity.MainActivity {
        // Screens of an earlier test in this JVM are never destroyed: what their background work
        // posted to the main looper after that test ended runs (and may fail) here, not in this test.
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        contentserver.ContentServer.start()
        app.ads.DeepLinkManager.pendingUri = null
        app.ads.DeepLinkManager.pendingJumpTarget = null
        launch()
        restartProcess()
        return launch() as com.prisanex.app.activity.MainActivity
    }

    /** Runs the main looper (its clock and the real one, for server threads) until [done]; fails after ~24 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        org.junit.Assert.fail("timed out waiting for $what")
    }

    /** Like [waitFor], in 50 ms steps of the looper's clock (so timers such as the ad waits run), for 20 s at most. */
    fun waitForTimers(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            org.junit.Assert.assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Writes a PNG of [activity]'s window to target/screens/<name>.png and returns the file. */
    fun screenshot(activity: Activity, name: String = activity.javaClass.simpleName): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
