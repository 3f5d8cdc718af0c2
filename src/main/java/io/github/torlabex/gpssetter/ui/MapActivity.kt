/*
 * Runs the map screen. MapController draws the map inside map_container and reports each point the
 * user chooses. The three text views show that point, whether a location is set, and the list of
 * markers. The toggle button sets or stops the location through the base activity's view model.
 * Menu actions save a favorite, fetch the device's position, reset app profiles, undo, and export
 * or import favorites through the system document pickers. toggleLocation and undo both follow a
 * change with resetState and MapUpdater.refresh, so the texts, the map and the quick-settings tile
 * agree.
 */
package io.github.torlabex.gpssetter.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import io.github.torlabex.gpssetter.R
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLocationProfile
import unnamed.BaseMapActivity
import unnamed.DialogClickHandler
import unnamed.Favorite
import unnamed.FavoriteCodec
import unnamed.FavoritesImporter
import unnamed.GeoPoint
import unnamed.LocationResultCallback
import unnamed.LocationSettings
import unnamed.MapController
import unnamed.MapScreenState
import unnamed.NotificationClearListener
import unnamed.ViewUtils
import unnamed.delayedNotice
import unnamed.exportFavorites
import unnamed.fetchCurrentLocation

/** The launcher: a map on which the user chooses a point and sets the location there. */
class MapActivity : BaseMapActivity() {
    /**
     * Exposed as a plain field for Java callers; it stays null until onCreate builds the map, and
     * the coordinate getters then fall back to the stored settings.
     */
    @JvmField
    var map: MapController? = null
    private lateinit var pointText: TextView
    private lateinit var statusText: TextView
    private lateinit var markersText: TextView
    private lateinit var toggle: Button

    private val exportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
        if (uri != null) lifecycleScope.launch { exportFavorites(uri) }
    }
    private val importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) lifecycleScope.launch { importFavorites(uri) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        // Each view must exist in the layout; the !! fails at once if one is missing.
        pointText = findViewById<TextView>(R.id.point)!!
        statusText = findViewById<TextView>(R.id.status)!!
        markersText = findViewById<TextView>(R.id.markers)!!
        toggle = findViewById<Button>(R.id.toggle)!!
        val mapView = MapController(this)
        // A chosen point only updates the point text; nothing is set until the toggle is pressed.
        mapView.onPointChosen = { showPoint() }
        findViewById<FrameLayout>(R.id.map_container)!!.addView(mapView)
        map = mapView
        toggle.setOnClickListener { toggleLocation() }
        // resetState also calls showPoint, so the status, button and point are all filled before
        // the markers load.
        resetState()
        updateMarkers()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the decrement in onPause, so the counter tracks how many map screens are
        // resumed.
        MapScreenState.visibleCount++
        if (LocationSettings.getPrefs().getBoolean("voice_floating_button", false) && Settings.canDrawOverlays(this)) {
            startService(Intent(this, VoiceCommandOverlayService::class.java))
        }
    }

    override fun onPause() {
        MapScreenState.visibleCount--
        super.onPause()
    }

    /**
     * Returns the chosen point, else the stored location: with no point chosen and a stored
     * latitude of 48.1, this returns 48.1.
     */
    fun getLat(): Double = map?.selected?.latitude ?: LocationSettings.getLatitude()

    fun getLng(): Double = map?.selected?.longitude ?: LocationSettings.getLongitude()

    /** Sets the location at the chosen point, or stops it when it is set. */
    private fun toggleLocation() {
        // A set location is stopped with its stored coordinates; a new one is set only from a
        // point chosen on the map, never from the stored fallback alone.
        if (LocationSettings.isStarted()) {
            viewModel.update(false, LocationSettings.getLatitude(), LocationSettings.getLongitude())
        } else if (map?.selected != null) {
            viewModel.update(true, getLat(), getLng())
        } else {
            ViewUtils.showMessage(this, getString(R.string.map_error_no_map_selected))
        }
        // Runs after every branch, including the error message.
        resetState()
        MapUpdater.refresh(this)
    }

    private fun showPoint() {
        pointText.text = getString(R.string.map_point, getLat(), getLng())
    }

    override fun resetState() {
        // Reads the state fresh on each call, so this works after any change made elsewhere.
        val started = LocationSettings.isStarted()
        statusText.text = if (started) {
            getString(R.string.map_location_set, LocationSettings.getLatitude(), LocationSettings.getLongitude())
        } else {
            getString(R.string.map_location_off)
        }
        toggle.setText(if (started) R.string.map_stop else R.string.map_set)
        showPoint()
    }

    override fun showMarkers(favorites: List<Favorite>, profiles: List<AppLocationProfile>) {
        // A favorite missing either coordinate gets no marker but is still listed below, where its
        // coordinates print as "null"; every profile gets one.
        val points = favorites.mapNotNull { f -> f.latitude?.let { lat -> f.longitude?.let { GeoPoint(lat, it) } } } +
            profiles.map { GeoPoint(it.latitude, it.longitude) }
        map?.markers = points
        // A star marks favorites and a square marks profiles, in that order.
        markersText.text = (favorites.map { "★ ${it.address.orEmpty()} (${it.latitude}, ${it.longitude})" } +
            profiles.map { "▣ ${it.label} (${it.latitude}, ${it.longitude})" }).joinToString("\n")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.map, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save_favorite -> {
                val name = EditText(this)
                AlertDialog.Builder(this).setTitle(R.string.action_save_favorite).setView(name)
                    .setPositiveButton(android.R.string.ok, DialogClickHandler(name, 1, this))
                    .setNegativeButton(android.R.string.cancel, null).show()
            }
            R.id.action_my_location -> requestCurrentLocation()
            R.id.action_reset_apps -> showResetDialog()
            R.id.action_undo -> undo()
            // The suggested file name; the user may change it in the picker.
            R.id.action_export -> exportLauncher.launch("favorites.txt")
            R.id.action_import -> importLauncher.launch(arrayOf("text/*"))
            R.id.action_settings -> startActivity(Intent(this, ActivitySettings::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true; unknown items go to the superclass.
        return true
    }

    private fun requestCurrentLocation() {
        // Both flags are set before either coroutine starts; the callback marks the fix received,
        // and cancelWaitingForFix ends the wait.
        isWaitingForFix = true
        isFixReceived = false
        lifecycleScope.launch {
            fetchCurrentLocation(this@MapActivity, LocationResultCallback { point ->
                if (point != null) {
                    isFixReceived = true
                    // The found position becomes the chosen point, not the set location; the
                    // toggle is still needed to set it.
                    map?.selected = point
                    showPoint()
                    cancelWaitingForFix()
                } else {
                    ViewUtils.showMessage(this@MapActivity, getString(R.string.map_no_location))
                }
            })
        }
        // Runs alongside the fetch in a second coroutine.
        lifecycleScope.launch { delayedNotice(this@MapActivity) }
    }

    private fun showResetDialog() {
        val items = ArrayList(LocationSettings.getAppProfiles().map { it.label to it.packageName })
        // "Reset all" goes first, so dialog entry 0 is that choice and entry i + 1 is items[i].
        val labels = arrayOf(getString(R.string.reset_all)) + items.map { "${it.first} (${it.second})" }
        AlertDialog.Builder(this).setTitle(R.string.action_reset_apps)
            .setItems(labels, NotificationClearListener(this, { VoiceCommandTileService.refreshTile(this) }, items))
            .show()
    }

    private fun undo() {
        // With nothing to undo, nothing happens; clearing undoState after the restore makes a
        // second undo do nothing.
        val undo = undoState ?: return
        undo.state.restore()
        undoState = null
        // After the restore, the texts, map, tile and markers are refreshed to match the restored
        // state.
        resetState()
        MapUpdater.refresh(this)
        updateMarkers()
    }

    /** Adds the favorites of a favorites text file and shows how many were added and skipped. */
    suspend fun importFavorites(uri: Uri) {
        // An IllegalArgumentException from any step is shown as its message, or as an empty
        // message if it has none.
        try {
            val text = withContext(Dispatchers.IO) {
                // The whole file is read into memory; use closes the reader.
                contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
            }
            @Suppress("UNCHECKED_CAST")
            val favorites = FavoriteCodec.parseFavorites(text) as List<Favorite>
            val dao = viewModel.favoriteDao
            // The importer runs on the IO dispatcher and returns the added and skipped counts as a
            // pair.
            val (added, skipped) = withContext(Dispatchers.IO) { FavoritesImporter(dao).importFavorites(favorites) }
            ViewUtils.showMessage(this, getString(R.string.import_done, added, skipped))
            // Reloaded so that the imported favorites appear as markers.
            updateMarkers()
        } catch (e: IllegalArgumentException) {
            ViewUtils.showMessage(this, e.message.orEmpty())
        }
    }
}
