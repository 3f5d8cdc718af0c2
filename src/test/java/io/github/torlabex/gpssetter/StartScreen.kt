/*
 * Runs the map activity under Robolectric with native graphics and prints what it shows: the text
 * of each TextView in the window, the titles the activity puts into an options menu, and a PNG
 * drawing of the window. It runs only when the system property start is true. Otherwise the
 * assumption skips it rather than failing it.
 */
package io.github.torlabex.gpssetter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import io.github.torlabex.gpssetter.ui.MapActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app's screen: mvn -B -o test -Dtest=StartScreen -Dstart=true (skipped otherwise). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    /**
     * Walks the view tree depth-first. A group adds its children's texts in child order, and a
     * leaf adds its text only if it is a TextView. A TextView whose text is null adds nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun start() {
        assumeTrue(System.getProperty("start") == "true")
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        val root = activity.window.decorView
        texts(root).forEach { println("[screen] $it") }
        // The PopupMenu only supplies an empty Menu. onCreateOptionsMenu fills it, so the items
        // can be listed without opening any menu.
        val menu = PopupMenu(activity, root).menu.also { activity.onCreateOptionsMenu(it) }
        (0 until menu.size()).forEach { println("[menu] ${menu.getItem(it).title}") }
        // Drawing can throw, for example when the window has zero width or height and createBitmap
        // rejects it. runCatching turns that into a printed line instead of a test failure.
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("[screenshot] target/screen.png") }.onFailure { println("[screenshot] not drawn: $it") }
    }
}
