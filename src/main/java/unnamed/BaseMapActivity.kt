package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dagger.hilt.android.EntryPointAccessors
import io.github.torlabex.gpssetter.ui.VoiceCommandResultReceiver
import kotlinx.coroutines.launch

/** The map screen's state: the location setting, the favorites and profiles as markers, and undo. */
abstract class BaseMapActivity : MainActivity() {
    val preferenceStore: Lazy<Any> = lazy(ProviderFactory(0))
    val viewModel: MainViewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer {
                MainViewModel(EntryPointAccessors.fromApplication(applicationContext, VoiceCommandResultReceiver.Listener::class.java).favoriteDao())
            }
        })[MainViewModel::class.java]
    }
    var undoState: UndoState? = null

    /** The app in the foreground whose profile is active, if any. */
    val activePackage: String?
        get() = LocationSettings.getAppProfiles().firstOrNull { it.isActive && it.isEnabled }?.packageName

    /** Shows the stored location state again. */
    abstract fun resetState()

    /** Shows the given favorites and the profiles' locations. */
    abstract fun showMarkers(favorites: List<Favorite>, profiles: List<AppLocationProfile>)

    fun updateMarkers() {
        lifecycleScope.launch {
            showMarkers(viewModel.getFavoritesSnapshot(), LocationSettings.getAppProfiles())
        }
    }
}
