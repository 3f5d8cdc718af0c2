/*
 * Exercises favorites on the map screen: choosing a point by tapping the map, saving it under a
 * name, toggling spoofing, and writing and reading a tab-separated favorites file through the
 * document picker, plus direct checks of the importer and the parser. The top-level helpers are
 * also used by other tests. startMap clears preferences before building the screen, and idleUntil
 * polls the main looper because results appear only after later looper turns. Stored favorites are
 * read straight from the view model's DAO on the IO dispatcher.
 */
package io.github.torlabex.gpssetter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import io.github.torlabex.gpssetter.ui.MapActivity
import io.github.torlabex.gpssetter.utils.ActiveSpoofingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.Favorite
import unnamed.FavoriteCodec
import unnamed.FavoritesImporter
import unnamed.LocationSettings
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Runs the looper, checks, sleeps 20 ms and repeats, which gives work on other threads time to
 * post back. After 5 s of uptime it returns silently, so callers still assert afterwards.
 */
fun idleUntil(check: () -> Boolean) {
    val end = SystemClock.uptimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check() || SystemClock.uptimeMillis() > end) return
        Thread.sleep(20)
    }
}

fun startMap(): MapActivity {
    // Clearing first keeps stored locations and toggle state from an earlier test out of the new
    // screen.
    LocationSettings.getPrefs().edit().clear().commit()
    return Robolectric.buildActivity(MapActivity::class.java).setup().get()
}

/**
 * A lone UP at view coordinates chooses that point. A tap a quarter across and a quarter down
 * lands near latitude 45, longitude -90.
 */
fun MapActivity.tap(x: Float, y: Float) {
    map!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
}

/**
 * Markers are shown as text in a TextView, so tests search that text for favorite names.
 */
fun MapActivity.markers() = findViewById<android.widget.TextView>(R.id.markers)!!.text.toString()

/**
 * Reads straight from the DAO on the IO dispatcher, bypassing the screen.
 */
fun MapActivity.stored(): List<Favorite> = runBlocking(Dispatchers.IO) { viewModel.favoriteDao.getAllFavorites() }

@RunWith(RobolectricTestRunner::class)
class MapFavoritesTest {
    private lateinit var a: MapActivity

    @Before
    fun start() {
        a = startMap()
    }

    /**
     * Opens the save dialog from the menu, types the name and confirms. The dialog's content view
     * must be the EditText itself.
     */
    private fun saveFavorite(name: String) {
        shadowOf(a).clickMenuItem(R.id.action_save_favorite)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun savesChosenPointAsFavorite() {
        // Per the tap rule above, this point is checked to within 0.5 of 45, -90.
        a.tap(a.map!!.width / 4f, a.map!!.height / 4f)
        saveFavorite("Office")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(R.string.favorite_saved), ShadowToast.getTextOfLatestToast())
        val f = a.stored().single()
        assertEquals("Office", f.address)
        assertEquals(45.0, f.latitude!!, 0.5)
        assertEquals(-90.0, f.longitude!!, 0.5)
        idleUntil { a.markers().contains("Office") }
        assertTrue(a.markers().contains("Office"))
    }

    @Test
    fun refusesSaveWithoutChosenPoint() {
        // With no chosen point, the save is refused with a toast and nothing is stored.
        saveFavorite("Office")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(R.string.map_error_no_map_selected), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Favorite>(), a.stored())
    }

    @Test
    fun toggleSetsAndStopsLocation() {
        // Half across and a quarter down gives a latitude near 45. The first click starts the
        // location and its service, and the second click stops both.
        a.tap(a.map!!.width / 2f, a.map!!.height / 4f)
        a.findViewById<android.view.View>(R.id.toggle)!!.performClick()
        assertTrue(LocationSettings.isStarted())
        assertEquals(45.0, LocationSettings.getLatitude(), 0.5)
        assertEquals(ActiveSpoofingService::class.java.name, shadowOf(a.application).nextStartedService.component!!.className)
        a.findViewById<android.view.View>(R.id.toggle)!!.performClick()
        assertTrue(!LocationSettings.isStarted())
        assertEquals(ActiveSpoofingService::class.java.name, shadowOf(a.application).nextStoppedService.component!!.className)
    }

    /**
     * Clicks the menu item, answers the picker request it started with uri, and waits for a new
     * toast. Comparing toast counts rather than text also works when the same message appears
     * twice in a row.
     */
    private fun pick(item: Int, uri: Uri): String? {
        val n = ShadowToast.shownToastCount()
        shadowOf(a).clickMenuItem(item)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        idleUntil { ShadowToast.shownToastCount() > n }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun exportThenImportThroughScreen() {
        val dao = a.viewModel.favoriteDao
        runBlocking(Dispatchers.IO) {
            dao.insertAll(listOf(Favorite(1, "Home\tA\\B", 1.5, 2.5), Favorite(2, "Office", -3.0, 4.0), Favorite(3, "Park", 5.0, -6.0)))
        }
        val uri = Uri.parse("content://test/favorites.txt")
        // Each export open swaps in a fresh buffer and each import reads it whole, so an export
        // followed by imports round-trips through memory.
        var file = ByteArrayOutputStream()
        val resolver = shadowOf(a.contentResolver)
        resolver.registerOutputStreamSupplier(uri) { ByteArrayOutputStream().also { file = it } }
        resolver.registerInputStreamSupplier(uri) { ByteArrayInputStream(file.toByteArray()) }
        assertEquals(a.getString(R.string.backup_success), pick(R.id.action_export, uri))
        // A header row comes first, then one row per favorite. A real tab in an address is written
        // as backslash-t and a backslash as two backslashes, so fields still split cleanly on
        // tabs.
        assertEquals("id\taddress\tlat\tlng\n1\tHome\\tA\\\\B\t1.5\t2.5\n2\tOffice\t-3.0\t4.0\n3\tPark\t5.0\t-6.0\n", file.toString())
        val saved = a.stored()
        // With the tables emptied, the first import adds all 3 (3, 0). Importing the same file
        // again adds 0 and puts all 3 in the second count, because they match stored rows.
        runBlocking(Dispatchers.IO) { dao.database.clearAllTables() }
        assertEquals(a.getString(R.string.import_done, 3, 0), pick(R.id.action_import, uri))
        assertEquals(saved, a.stored())
        idleUntil { a.markers().contains("Park") }
        assertTrue(a.markers().contains("Park"))
        assertEquals(a.getString(R.string.import_done, 0, 3), pick(R.id.action_import, uri))
        // Latitude 95 is out of range. Rows are counted with the header as row 1, and the stored
        // favorites stay as they were.
        file = ByteArrayOutputStream().apply { write("id\taddress\tlat\tlng\n4\tX\t95\t0\n".toByteArray()) }
        assertEquals("Invalid latitude on row 2", pick(R.id.action_import, uri))
        assertEquals(saved, a.stored())
    }

    @Test
    fun importerGivesClashingIdTheLowestFreeId() {
        // Stored ids are 0, 1 and 3. X clashes on id 1 and takes the lowest free id, 2. C equals
        // its stored row and is skipped. Y clashes on id 0 and takes 4, since 2 is now taken. The
        // result is 2 added and 1 skipped.
        val dao = a.viewModel.favoriteDao
        runBlocking(Dispatchers.IO) {
            dao.insertAll(listOf(Favorite(0, "A", 1.0, 1.0), Favorite(1, "B", 2.0, 2.0), Favorite(3, "C", 3.0, 3.0)))
            assertEquals(2 to 1, FavoritesImporter(dao).importFavorites(listOf(Favorite(1, "X", 0.0, 0.0), Favorite(3, "C", 3.0, 3.0), Favorite(0, "Y", 0.0, 0.0))))
        }
        assertEquals(listOf(2L to "X", 4L to "Y"), a.stored().filter { it.id == 2L || it.id == 4L }.map { it.id to it.address })
    }

    @Test
    fun parserRulesAndErrors() {
        // A leading BOM, blank lines and the escapes \t, \\, \n and \r are accepted, and latitude
        // -90 and longitude 180 are inside the allowed ranges.
        val h = "id\taddress\tlat\tlng\n"
        assertEquals(listOf(Favorite(0, "a\tb\\c\nd\re", -90.0, 180.0)),
            FavoriteCodec.parseFavorites("\uFEFF${h}\n0\ta\\tb\\\\c\\nd\\re\t-90\t180\n\n"))
        assertEquals(emptyList<Favorite>(), FavoriteCodec.parseFavorites(h))
        // Each bad text must throw IllegalArgumentException with exactly this message. A backslash
        // right before the field separator has its own message, separate from an unknown escape.
        val bad = mapOf(
            "" to "Expected favorites text file header",
            "id\tname\tlat\tlng\n" to "Expected favorites text file header",
            "${h}1\tA\t1\n" to "Invalid favorites row 2",
            "${h}1\tA\t1\t1\nx\tB\t1\t1\n" to "Invalid favorite ID on row 3",
            "${h}-1\tA\t1\t1\n" to "Favorite ID must not be negative on row 2",
            "${h}1\tA\tNaN\t1\n" to "Invalid latitude on row 2",
            "${h}1\tA\t1\t180.5\n" to "Invalid longitude on row 2",
            "${h}1\tA\\x\t1\t1\n" to "Invalid escape sequence: \\x",
            "${h}1\tA\\\t1\t1\n" to "Invalid escape in favorite address",
        )
        // The input text is the assertion message, so a failure shows which case broke. A missing
        // exception fails at the cast.
        bad.forEach { (text, message) ->
            val e = runCatching { FavoriteCodec.parseFavorites(text) }.exceptionOrNull()
            assertEquals(text, message, (e as IllegalArgumentException).message)
        }
    }
}
