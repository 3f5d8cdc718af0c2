package io.github.torlabex.gpssetter.ui

import unnamed.LocationState

/** What a voice command changed; it holds the location state from before the change. */
interface VoiceResult {
    val state: LocationState
}

class LocationSet(val latitude: Double, val longitude: Double, override val state: LocationState) : VoiceResult
