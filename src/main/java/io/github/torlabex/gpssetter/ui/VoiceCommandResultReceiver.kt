/*
 * Handles a broadcast carrying speech recognition matches and turns them into location changes.
 * onReceive keeps the broadcast alive with goAsync and runs the work on the IO dispatcher; the
 * broadcast is finished once the work is done, on every path.
 * processResults normalizes the spoken texts and picks a path from the separate-control setting
 * and the stored pending voice target: a global fallback, a command aimed at one app or the
 * system, a two-step prompt that stores a pending target, or a favorite applied to every enabled
 * profile. Each handler snapshots location state before changing it and stores the outcome in the
 * shared result field, which decides whether the app is opened afterwards.
 */
package io.github.torlabex.gpssetter.ui

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Favorite
import unnamed.FavoriteDao
import unnamed.LocationSettings
import unnamed.NotificationIds
import unnamed.SnapshotUtils
import unnamed.TreeRegistry
import unnamed.UndoState

/**
 * Processes voice command results from the speech recognition.
 */
class VoiceCommandResultReceiver : BroadcastReceiver() {
    /**
     * Outcome of the command: a LocationSet or UndoState holding the snapshot taken before the
     * change, or null when nothing was applied. It is read in the finally block of
     * processVoiceResults and returned by processResults.
     */
    var result: VoiceResult? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns before goAsync is called, so the broadcast ends normally.
        if (intent.action != VoiceCommandActivity.ACTION_PROCESS_VOICE_RESULTS) return

        // goAsync lets the broadcast outlive onReceive; its finish is handed down as the
        // onFinished callback, which handlers call once they have nothing more to do, and
        // processVoiceResults finishes it for the paths that do not.
        val pendingResult = goAsync()

        // A new scope is used for each broadcast, so the work is not tied to any lifecycle; UI
        // calls switch to the main dispatcher inside the helpers.
        CoroutineScope(Dispatchers.IO).launch {
            processVoiceResults(context, intent, pendingResult)
        }
    }

    private suspend fun processVoiceResults(
        context: Context,
        intent: Intent,
        pendingResult: BroadcastReceiver.PendingResult,
    ) {
        // A missing extra becomes an empty list, which processResults reports as no match.
        val matches = intent.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()

        // The finally block also runs when processResults throws, such as on a rethrown
        // cancellation.
        var finished = false
        try {
            processResults(context, matches) {
                pendingResult.finish()
                finished = true
            }
        } finally {
            // The app is opened only when a handler stored a result, meaning a location was set or
            // cleared.
            if (result != null) {
                VoiceCommandTileService.launchOrOpenApp(context)
            }
            if (!finished) pendingResult.finish()
        }
    }

    /**
     * Returns the result field after the chosen handler ran; any exception other than cancellation
     * is logged and reported, and the return then gives whatever result held at that point.
     */
    private suspend fun processResults(context: Context, matches: List<String>, onFinished: suspend () -> Unit): VoiceResult? {
        try {
            // Entries that normalize to empty are dropped, so they can never match a phrase.
            val normalized = matches.map { VoiceUtils.normalize(it) }.filter { it.isNotEmpty() }
            if (normalized.isEmpty()) {
                showMessage(context, R.string.voice_no_match)
                return null
            }

            // Without separate control, any stale pending target is cleared first and the single
            // global fallback handles the speech.
            if (!LocationSettings.isSeparateControl()) {
                LocationSettings.setPendingVoiceTarget(null)
                handleFallback(context, normalized, onFinished)
            } else {
                // The pending target is set by delayedCleanup ("@system") or resolveTargets (a
                // package name) during an earlier broadcast, making this the second step of a
                // two-step command.
                val pendingTarget = LocationSettings.getPrefs().getString("pending_voice_target", null)

                if (pendingTarget != null) {
                    // Direct app control
                    handleTargetedCommand(context, pendingTarget, normalized, onFinished)
                } else {
                    val localeKey = VoiceUtils.localeKey(context)
                    // A match on the locale key starts the two-step flow aimed at the system
                    // instead of acting at once.
                    if (VoiceUtils.matchesLocale(normalized, localeKey)) {
                        delayedCleanup(context, onFinished)
                    } else {
                        // System commands need an exact match of a whole spoken text, unlike
                        // favorite phrases, which may match inside it.
                        val isMainCommand = normalized.any { VoiceUtils.systemCommands(context).contains(it) }

                        if (isMainCommand) {
                            // Process as a full reset action
                            resetState(context)
                        } else if (!processMatches(context, normalized)) {
                            // resolveTargets runs only when no favorite phrase with coordinates
                            // matched.
                            resolveTargets(context, normalized, onFinished)
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation from being reported as a voice error.
            throw e
        } catch (e: Exception) {
            TreeRegistry.rootTree.error()
            // The pending target is cleared so a failure does not leave the next command aimed at
            // it.
            LocationSettings.setPendingVoiceTarget(null)
            showMessage(context, R.string.voice_error)
        }
        return result
    }

    // Deal with phrase matches in main menu
    private suspend fun processMatches(context: Context, normalized: List<String>): Boolean {
        // Applies the first matching favorite to every enabled app profile at once, and returns
        // false when no match has coordinates so the caller moves on to resolveTargets.
        val favorites = getRepository(context).getAllFavorites()
        val favoritePhrases = favoritePhrases(favorites)
        // Spoken alternatives are tried in order; for each one the first matching phrase in
        // favorites order wins, and matches lacking a coordinate are skipped. For example, the
        // spoken text "go home now" matches the phrase "home".
        val fav = normalized.asSequence().mapNotNull { spoken ->
            favoritePhrases.firstOrNull { (phrase, _) -> matchesPhrase(spoken, phrase) }?.second
        }.firstOrNull { it.latitude != null && it.longitude != null }
            ?: return false

        val enabledProfiles = LocationSettings.getAppProfiles().filter { it.isEnabled }
        // Both values are non-null after the filter above, so requireNotNull cannot throw here.
        val latitude = requireNotNull(fav.latitude)
        val longitude = requireNotNull(fav.longitude)
        val packages = enabledProfiles.map { it.packageName }.toSet()
        // The snapshot is taken before saveLocations, so the result holds the state before the
        // change.
        val locationState = SnapshotUtils.capture(packages.toList())
        LocationSettings.INSTANCE.saveLocations(packages, true, latitude, longitude)
        result = LocationSet(latitude, longitude, locationState)
        LocationSettings.setPendingVoiceTarget(null)
        val phraseName = fav.address.orEmpty()
        // One notification without a package, then one per enabled profile tagged by its package
        // and prefixed with its label.
        showNotification(context, null, phraseName)
        enabledProfiles.forEach { profile ->
            showNotification(context, profile.packageName, "${profile.label}: $phraseName")
        }
        finishLocation(context, phraseName)
        return true
    }

    //Handle Direct commands (Fall back)
    private suspend fun handleFallback(context: Context, normalized: List<String>, onFinished: suspend () -> Unit) {
        // In fallback mode a system command clears the global location and records an UndoState
        // from an "@system" snapshot taken before clearing.
        val isMainCommand = normalized.any { VoiceUtils.systemCommands(context).contains(it) }

        if (isMainCommand) {
            val locationState = SnapshotUtils.capture(SnapshotUtils.wrap("@system"))
            clearNotification(context)
            showMessage(context, R.string.voice_cleared)
            result = UndoState(locationState)
            return
        }

        val favorites = getRepository(context).getAllFavorites()
        // With no favorites the method returns without calling onFinished.
        if (favorites.isEmpty()) {
            showMessage(context, R.string.voice_no_favorites)
            return
        }

        val favoritePhrases = favoritePhrases(favorites)
        // A favorite missing latitude or longitude moves the loop on to the next spoken text, not
        // to the next matching favorite.
        for (spoken in normalized) {
            val fav = favoritePhrases.firstOrNull { (phrase, _) ->
                matchesPhrase(spoken, phrase)
            }?.second ?: continue

            val latitude = fav.latitude ?: continue
            val longitude = fav.longitude ?: continue

            // The snapshot is taken before saveLocation so the UndoState or LocationSet holds the
            // previous state.
            val locationState = SnapshotUtils.capture(SnapshotUtils.wrap("@system"))
            LocationSettings.INSTANCE.saveLocation(true, latitude, longitude)
            val phraseName = fav.address.orEmpty()
            showNotification(context, null, phraseName)
            result = LocationSet(latitude, longitude, locationState)
            finishLocation(context, phraseName)
            return
        }
        // Reached only when no spoken text matched a favorite with both coordinates.
        showMessage(context, R.string.voice_no_match)
        onFinished()
    }

    // Deal with phrase matches in app targeted menu
    private suspend fun handleTargetedCommand(context: Context, target: String, normalized: List<String>, onFinished: suspend () -> Unit) {
        // Here a system command clears either the global location (target "@system") or only the
        // target app's profile and its tagged notification.
        val isMainCommand = normalized.any { VoiceUtils.systemCommands(context).contains(it) }

        if (isMainCommand) {
            val locationState = SnapshotUtils.capture(SnapshotUtils.wrap(target))
            if (target == "@system") {
                clearNotification(context)
            } else {
                LocationSettings.disableAppProfile(target)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Cancels the notification tagged for that package with id 123, the same tag and
                // id that resetState cancels.
                notificationManager.cancel(NotificationIds.notificationTag(target), 123)
                LocationSettings.setPendingVoiceTarget(null)
            }
            showMessage(context, R.string.voice_cleared)
            result = UndoState(locationState)
            return
        }

        val favorites = getRepository(context).getAllFavorites()
        if (favorites.isEmpty()) {
            LocationSettings.setPendingVoiceTarget(null)
            showMessage(context, R.string.voice_no_favorites)
            return
        }

        val favoritePhrases = favoritePhrases(favorites)

        for (spoken in normalized) {
            val fav = favoritePhrases.firstOrNull { (phrase, _) ->
                matchesPhrase(spoken, phrase)
            }?.second ?: continue

            val latitude = fav.latitude ?: continue
            val longitude = fav.longitude ?: continue

            // The target profile must exist and be enabled; otherwise the pending target is
            // cleared and an error is shown, returning before any location change.
            val profile = if (target != "@system") {
                LocationSettings.getAppProfiles().firstOrNull { it.packageName == target && it.isEnabled }
                    ?: run {
                        LocationSettings.setPendingVoiceTarget(null)
                        showMessage(context, R.string.error_app_not_found)
                        return
                    }
            } else {
                null
            }

            val locationState = SnapshotUtils.capture(SnapshotUtils.wrap(target))
            val phraseName = fav.address.orEmpty()
            if (profile != null) {
                LocationSettings.INSTANCE.updateAppProfile(target, true, latitude, longitude)
                LocationSettings.setPendingVoiceTarget(null)
                showNotification(context, target, "${profile.label}: $phraseName")
            } else {
                // The "@system" target saves the location with an empty package set, whereas
                // processMatches passes every enabled package.
                LocationSettings.INSTANCE.saveLocations(emptySet(), true, latitude, longitude)
                LocationSettings.setPendingVoiceTarget(null)
                showNotification(context, null, phraseName)
            }
            result = LocationSet(latitude, longitude, locationState)
            finishLocation(context, phraseName)
            return
        }

        showMessage(context, R.string.voice_no_match)
        onFinished()
    }

    // Sets the system as pending target and prompts for the follow-up phrase
    private suspend fun delayedCleanup(context: Context, onFinished: suspend () -> Unit) {
        // Storing "@system" routes the next voice broadcast to handleTargetedCommand with that
        // target.
        LocationSettings.setPendingVoiceTarget("@system")

        val profiles = LocationSettings.getAppProfiles()
        // Warns when an enabled profile's own phrase normalizes to the locale key, because this
        // system branch is checked before any profile phrase.
        if (profiles.any { it.isEnabled && VoiceUtils.normalize(it.phrase) == VoiceUtils.localeKey(context) }) {
            showMessage(context, R.string.trigger_cleanup_apps_overriden)
        }

        showMessage(context, R.string.trigger_cleanup_step1, context.getString(R.string.voice_main_clear_phrase), context.getString(R.string.nav_main))
        // The broadcast is held for 2.5 seconds before finishing; result stays null, so the app is
        // not opened.
        delay(2500)
        onFinished()
    }

    //Handle fall back and set individual command handler if phrase is found
    private suspend fun resolveTargets(context: Context, normalized: List<String>, onFinished: suspend () -> Unit) {
        // Profiles with blank phrases are excluded so they can never match.
        val profiles = LocationSettings.getAppProfiles().filter { it.isEnabled && it.phrase.isNotBlank() }
        for (spoken in normalized) {
            // singleOrNull means that when two enabled profiles share a normalized phrase neither
            // matches, and the loop moves on to the next spoken text.
            val matchedProfile = profiles.singleOrNull { VoiceUtils.normalize(it.phrase) == spoken }
            if (matchedProfile != null) {
                val targetPkg = matchedProfile.packageName

                LocationSettings.setPendingVoiceTarget(targetPkg)
                
                // This lookup always finds a profile, since matchedProfile came from the same
                // list.
                val appLabel = profiles.first { it.packageName == targetPkg }.label
                showMessage(context, R.string.trigger_cleanup_step1, appLabel, context.getString(R.string.nav_main))
                delay(2500)
                onFinished()
                return
            }
        }
        showMessage(context, R.string.voice_no_match)
        onFinished()
    }

    // Reset everything back to default state on main system
    private suspend fun resetState(context: Context) {
        // The empty snapshot is captured before the global location is turned off; the stored
        // coordinates are kept.
        val locationState = SnapshotUtils.capture(SnapshotUtils.empty())
        LocationSettings.INSTANCE.saveLocation(
            false,
            LocationSettings.getLatitude(),
            LocationSettings.getLongitude(),
        )
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Per-app notifications of active profiles are cancelled before clearEnabledProfiles runs.
        LocationSettings.getAppProfiles().filter { it.isActive }.forEach { profile ->
            notificationManager.cancel(NotificationIds.notificationTag(profile.packageName), 123)
        }
        LocationSettings.INSTANCE.clearEnabledProfiles()
        LocationSettings.setPendingVoiceTarget(null)
        notificationManager.cancel(123)
        clearAllNotifications(context)
        result = UndoState(locationState)

        showMessage(context, R.string.voice_reset_done)
    }

    // Clear all status bar notifications
    private suspend fun clearAllNotifications(context: Context) = withContext(Dispatchers.Main) {
        NotificationController.cancelAllNotifications(context)
    }

    // Disable main position control and remove all notifications
    private suspend fun clearNotification(context: Context) {
        // Only turns the global location off; the stored coordinates are written back unchanged.
        LocationSettings.INSTANCE.saveLocation(
            false,
            LocationSettings.getLatitude(),
            LocationSettings.getLongitude(),
        )
        LocationSettings.setPendingVoiceTarget(null)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(123)
        clearAllNotifications(context)
    }

    private fun getRepository(context: Context): FavoritesRepository {
        val appContext = context.applicationContext
        // The DAO comes from the Listener entry point on the application context, and each call
        // builds a new repository around it.
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            Listener::class.java,
        )
        return FavoritesRepository(entryPoint.favoriteDao())
    }

    private fun matchesPhrase(spoken: String, phrase: String): Boolean {
        if (spoken == phrase) return true

        // Padding with spaces makes the match respect word boundaries: " go home now " contains "
        // home ", but " homeward " does not.
        val tokenizedSpeech = " $spoken "
        val tokenizedPhrase = " $phrase "

        return tokenizedSpeech.contains(tokenizedPhrase)
    }

    /**
     * Notification and message calls run on the main dispatcher while the handlers run on IO.
     */
    private suspend fun showNotification(context: Context, packageName: String?, phraseName: String) = withContext(Dispatchers.Main) {
        NotificationController.showNotification(context, packageName, phraseName)
    }

    private suspend fun showMessage(context: Context, resId: Int, vararg formatArgs: Any) = withContext(Dispatchers.Main) {
        NotificationController.showMessage(context, resId, *formatArgs)
    }

    /**
     * Refreshes the tile, then confirms the phrase name; it does not call onFinished.
     */
    private suspend fun finishLocation(context: Context, phraseName: String) {
        VoiceCommandTileService.refreshTile(context)
        showMessage(context, R.string.voice_location_set, phraseName)
    }

    /**
     * Favorites whose phrase is null or normalizes to empty are left out; list order follows
     * favorites order, which sets match priority.
     */
    private fun favoritePhrases(favorites: List<Favorite>): List<Pair<String, Favorite>> {
        return favorites.mapNotNull { fav ->
            fav.address?.let { phrase ->
                val normalized = VoiceUtils.normalize(phrase)
                if (normalized.isNullOrEmpty()) {
                    null
                } else {
                    normalized to fav
                }
            }
        }
    }

    /**
     * Exposes the favorites DAO from the singleton component so the receiver can build a
     * repository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Listener {
        fun favoriteDao(): FavoriteDao
    }
}
