// The start command: Robolectric plays the launcher and the screen, the site stand-in the site.
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalverel.application.AppPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * Native graphics mode lets decor.draw write real pixels into the bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The working directory is taken to be one level below the project root, so the site files
        // are resolved from its parent.
        val root = File(System.getProperty("user.dir")).parentFile
        val site = SiteServer.start(0, Paths.get(root.path, "stubs/site/site.json"),
            Paths.get(root.path, "src/main/assets/config.json"))
        // The server started on port 0 reports the port it picked, and the app is pointed at it
        // through root_url.
        AppPreferences.setValue("root_url", "http://127.0.0.1:${site.port()}/")
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The first activity that the package declares for the launcher intent is used as the
        // entry point.
        val launcher = context.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        var next: Intent? = launch.setClassName(context, launcher.name)
        lateinit var activity: Activity
        // Each built activity may start another one; the loop follows that chain until nothing new
        // is started, leaving the last screen in activity.
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            next = shadowOf(activity).nextStartedActivity
        }
        // Twenty rounds of idling and 100 ms sleeps give background work about 2 seconds to post
        // results to the main thread.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val decor = activity.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        printTexts(decor)
        // The bitmap takes the decor view's laid-out size from setup, so a zero width or height
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File(System.getProperty("user.dir"), "target/start-screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the image.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
        site.stop()
    }

    /**
     * Walks the tree depth first, skipping subtrees that are not shown and printing only non-blank
     * TextView text.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
