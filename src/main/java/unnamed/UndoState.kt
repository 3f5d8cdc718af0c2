package unnamed

import io.github.torlabex.gpssetter.ui.VoiceResult

/** A change that can be undone by restoring its state. */
class UndoState(override val state: LocationState) : VoiceResult
