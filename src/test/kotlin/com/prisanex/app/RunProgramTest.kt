package com.prisanex.app

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's run (README, "Running the program"): the content server's replacement, the
 * manifest's Application, its LAUNCHER and every screen it navigates to, a first launch and a
 * later one; prints where it is and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class RunProgramTest {

    private fun run(label: String) {
        var screen: Activity = AppStart.start(AppStart.launcherIntent())
        repeat(4) { step ->
            println("[$label] screen: ${screen.javaClass.name} -> ${AppStart.screenshot(screen, "$label-$step-${screen.javaClass.simpleName}").path}")
            val next: Intent = AppStart.nextIntent(screen, java.time.Duration.ofSeconds(10)) ?: return
            val name = next.component?.className
            if (runCatching { Class.forName(name!!) }.isFailure) {
                println("[$label] opens $name: not in the build yet")
                return
            }
            screen = runCatching { AppStart.start(next) }.getOrElse {
                println("[$label] $name could not start: $it")
                return
            }
        }
    }

    @Test
    fun startTheProgram() {
        println("content server: " + contentserver.ContentServer.start())
        run("first-launch")
        AppStart.restartProcess()
        run("later-launch")
    }
}
