import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.garvetor.dmarketwallet.StartDriver
import localserver.LocalChainServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as its users start it, hosted by Robolectric: the local chain server up, the
 * Application built from the manifest, the manifest's launcher activity started, and every
 * activity it starts followed. Each screen is printed (activity, fragments, texts) and, where
 * Robolectric's native graphics run on this machine, drawn to target/screens/NN-Name.png.
 *
 *     mvn -q test -Dtest=StartApp
 *     mvn -q test -Dtest=StartApp -Dclick="Next,Next,Get started"
 *
 * -Dclick lists the buttons to press, in order, once the app waits for the user (by default the
 * way through onboarding to the wallet set-up).
 */
@RunWith(StartApp.Runner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = LocalChainServer().start()
        println("local chain server on port ${server.port}")
        try {
            run()
        } finally {
            server.stop()
            StartDriver.endProcess()
        }
    }

    private fun run() {
        val clicks = System.getProperty("click", "Next,Next,Get started")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        var activity: Activity = StartDriver.launch(StartDriver.launcherIntent()).get()
        var shot = 0
        while (true) {
            StartDriver.waitFor(1_500) { null }
            StartDriver.visibleDialogs(activity).firstOrNull()?.let { dialog ->
                show(activity, ++shot)
                println("    -> answering ${dialog.tag ?: dialog.javaClass.simpleName}")
                StartDriver.answerDialog(dialog)
            }
            val next = StartDriver.nextStarted(activity, 5_000)
            if (next != null) {
                show(activity, ++shot)
                println("    -> starts ${next.component?.shortClassName}")
                activity = StartDriver.launch(next).get()
                continue
            }
            show(activity, ++shot)
            val text = clicks.removeFirstOrNull() ?: break
            println("    -> press \"$text\"")
            if (!StartDriver.click(activity, text)) {
                println("    (no \"$text\" on this screen)")
                break
            }
        }
        println("=== end: ${activity.javaClass.simpleName} waits for the user")
    }

    private fun show(activity: Activity, index: Int) {
        print(StartDriver.describe(activity))
        if (!nativeGraphics) return
        try {
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.width, root.height)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/%02d-%s.png".format(index, activity.javaClass.simpleName))
            file.parentFile.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    (drawn to $file)")
        } catch (e: Throwable) {
            println("    (no picture: $e)")
        }
    }

    /** Runs StartApp with Robolectric's native graphics where its native runtime has a build for this machine. */
    class Runner(type: Class<*>) : RobolectricTestRunner(type) {
        companion object {
            init {
                if (nativeGraphics && System.getProperty("robolectric.graphicsMode") == null) {
                    System.setProperty("robolectric.graphicsMode", "NATIVE")
                }
            }
        }
    }

    companion object {
        /** Whether Robolectric's native runtime ships a library for this OS and CPU. */
        val nativeGraphics: Boolean by lazy {
            val os = System.getProperty("os.name").lowercase()
            val arch = when (val a = System.getProperty("os.arch").lowercase()) {
                "amd64", "x86_64" -> "x86_64"
                "aarch64", "arm64" -> "aarch64"
                else -> a
            }
            val dir = when {
                os.contains("linux") -> "linux"
                os.contains("mac") -> "mac"
                os.contains("win") -> "windows"
                else -> return@lazy false
            }
            val name = if (dir == "windows") "robolectric-nativeruntime.dll" else
                "librobolectric-nativeruntime." + if (dir == "mac") "dylib" else "so"
            StartApp::class.java.classLoader.getResource("native/$dir/$arch/$name") != null
        }
    }
}
