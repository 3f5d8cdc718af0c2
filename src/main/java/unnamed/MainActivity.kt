package unnamed

import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** The base of the map screen: the state of a request for the device's location. */
open class MainActivity : AppCompatActivity() {
    var isWaitingForFix = false
    var isFixReceived = false

    fun cancelWaitingForFix() {
        isWaitingForFix = false
    }

    fun isLocationEnabled(): Boolean = (getSystemService(LOCATION_SERVICE) as LocationManager).isLocationEnabled

    companion object {
        fun <T> runInTransaction(database: RoomDatabase, action: Callable<T>): T = database.runInTransaction(action)
    }
}
