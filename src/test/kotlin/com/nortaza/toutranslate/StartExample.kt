/*
 * Runs the real start sequence rather than TestSupport's shortcuts. The splash activity is built
 * with setup() and the looper is advanced 4 s so its delayed hand-off can run. MainActivity is
 * then built from the intent the splash started. The run prints the title, the current page and
 * which dialogs are up, then draws the decor view into a PNG using native graphics.
 */
package com.nortaza.toutranslate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.nortaza.toutranslate.ui.activity.LaunchActivity
import com.nortaza.toutranslate.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The host's part of a start: opens the launcher, lets the splash run to the main screen, prints
 * what it shows and writes target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // If the splash has started nothing within these 4 s of looper time, nextStartedActivity
        // gives null and the main activity is built without the splash's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Screen: ${main.javaClass.simpleName}, title \"${main.binding.mainTitle.text}\"")
        println("Tabs: text, photo, VPN; page ${main.currentPage} shown")
        // Dialogs are found by their fragment tags; a tag with no fragment prints nothing for the
        // agreement and "not shown" for the guide.
        main.supportFragmentManager.findFragmentByTag("agree")?.let { println("Agreement dialog shown (first start)") }
        println(if (main.supportFragmentManager.findFragmentByTag("guide") != null) "VPN guide shown (ads in use)"
            else "VPN guide not shown (ads off)")
        val root = main.window.decorView
        // createBitmap throws if the decor view has not been laid out to a nonzero size; NATIVE
        // graphics mode is what makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // FileOutputStream throws if the target directory does not exist.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png (${root.width}x${root.height})")
    }
}
