/*
 * A runnable example that starts MainActivity under Robolectric and prints the toolbar title, the
 * current destination, the drawer menu titles and every visible non-empty text. It then draws the
 * window into a PNG. NATIVE graphics mode is what lets draw() put real pixels into the bitmap.
 */
package example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnedor.keep.activities.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the app (README): prints what the main screen shows and writes target/main-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenExample {
    @Test
    fun showMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.binding.NavigationView.menu
        println("Toolbar title: " + activity.supportActionBar!!.title)
        println("Destination: " + activity.navController.currentDestination!!.label)
        println("Drawer items: " + (0 until menu.size()).joinToString { menu.getItem(it).title.toString() })
        println("Visible texts: " + texts(activity.window.decorView))
        val root = activity.window.decorView
        // The size comes from the laid-out decor view; a width or height of zero would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory; the stream throws if the
        // target folder does not exist.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/main-screen.png")
    }

    private fun texts(view: View): List<String> = when {
        // isShown also checks every ancestor, so a hidden subtree is skipped whole.
        !view.isShown -> emptyList()
        // Buttons and text fields are TextViews too, so their text is included; a TextView is
        // treated as a leaf.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
