/*
 * Holds the map screen's access to favorites and location. Favorite inserts run on the IO
 * dispatcher, and each storeFavorite call posts its outcome to a LiveData. getFavoritesSnapshot
 * reads all favorites ordered by id, and update writes the global location through
 * LocationSettings.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The map screen's data: the favorites and the location setting. */
class MainViewModel(val favoriteDao: FavoriteDao) : ViewModel() {
    /**
     * Written with postValue from a background thread; several posts made before the main thread
     * runs may merge, so observers see only the last one.
     */
    private val response = MutableLiveData<OperationResult>()

    /** The outcome of the last stored favorite. */
    fun getResponse(): LiveData<OperationResult> = response

    suspend fun getFavoritesSnapshot(): List<Favorite> = favoriteDao.getAllFavorites()

    fun storeFavorite(name: String, latitude: Double, longitude: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            response.postValue(
                try {
                    // The id is null so that Room generates one.
                    favoriteDao.insertAll(listOf(Favorite(null, name, latitude, longitude)))
                    Stored
                } catch (e: Exception) {
                    // Any exception becomes a FailResult carrying its message, which may be null.
                    FailResult(e.message)
                }
            )
        }
    }

    fun update(start: Boolean, latitude: Double, longitude: Double) {
        LocationSettings.INSTANCE.saveLocation(start, latitude, longitude)
    }

    /** A favorite was stored. */
    object Stored : OperationResult()
}
