/*
 * Exports the current favorites to a chosen URI. A snapshot is taken from the view model,
 * formatted, and written on the IO dispatcher, then a success toast is shown. SQL, IO, security or
 * illegal-state exceptions show an error toast instead; a cancellation goes on without one.
 */
package unnamed

import android.database.SQLException
import android.net.Uri

import io.github.torlabex.gpssetter.R
import io.github.torlabex.gpssetter.ui.MapActivity

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MapActivity.exportFavorites(uri: Uri) {
    try {
        // Access the ViewModel to get current favorites
        val favorites = viewModel.getFavoritesSnapshot()
        val fileContents = FavoriteCodec.formatFavorites(favorites)
        // Only the write leaves the caller's dispatcher; the toasts run back on the caller's
        // context.
        withContext(Dispatchers.IO) {
            writeFavoritesToUri(this@exportFavorites, uri, fileContents)
        }
        // UI feedback
        ViewUtils.showMessage(this@exportFavorites, getString(R.string.backup_success))
        
    } catch (e: SQLException) {
        // Exception types not caught here propagate to the caller without a toast.
        ViewUtils.showMessage(this@exportFavorites, getString(R.string.backup_error))
    } catch (e: IOException) {
        ViewUtils.showMessage(this@exportFavorites, getString(R.string.backup_error))
    } catch (e: SecurityException) {
        ViewUtils.showMessage(this@exportFavorites, getString(R.string.backup_error))
    } catch (e: CancellationException) {
        // A cancelled caller is not a failed write: the cancellation goes on, without a toast.
        throw e
    } catch (e: IllegalStateException) {
        ViewUtils.showMessage(this@exportFavorites, getString(R.string.backup_error))
    }
}

/** Writes the text to the file at the URI, replacing what it held. */
fun writeFavoritesToUri(activity: MapActivity, uri: Uri, text: String) {
    val stream = activity.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("Cannot open $uri")
    stream.bufferedWriter().use { it.write(text) }
}
