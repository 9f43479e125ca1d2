package pl.evtario.urbancard.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (README, "Start"): the app from its launcher activity under Robolectric against the
 * stubs/ servers, then the steps of the file named by -Dsteps, printing the screen after each.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class, qualifiers = "h1000dp")
class AppStart {

    @Test
    fun start() {
        val driver = AppDriver().start()
        println(driver.screen())
        val name = System.getProperty("steps") ?: return
        val file = File(name).takeIf { it.isAbsolute || it.exists() } ?: File("..", name)
        file.readLines().filter { it.isNotBlank() && !it.trimStart().startsWith("#") }.forEach(driver::step)
    }
}
