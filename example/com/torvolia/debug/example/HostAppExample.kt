package com.torvolia.debug.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.api.TUDebuggerUITest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * A host app's part only: it initialises the ad SDK (here its stand-in in stubs/) and opens the
 * debugger, then saves a picture of the screen the debugger opened to target/debugger-main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostAppExample {

    @Test
    fun openDebugger() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TUSDK.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d")
        TUSDK.init(host, "a-app-id", "app-key")
        TUDebuggerUITest.showDebuggerUI(host, "some-debug-key")

        // Robolectric doesn't launch what the host started: build the started screen from its intent.
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
            .setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        val root = screen.window.decorView
        save(root, File("target/debugger-main.png"))
        println("Opened ${screen.javaClass.simpleName}; saved ${File("target/debugger-main.png").absolutePath}")
    }

    private fun save(view: View, file: File) {
        val width = 1080
        val height = 1920
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
