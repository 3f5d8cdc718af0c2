package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class FavoriteDao(val database: FavoritesDatabase) {
    @Query("SELECT * FROM Favorite ORDER BY id")
    abstract suspend fun getAllFavorites(): List<Favorite>

    /** Row ids of the inserted favorites, -1 for one whose id was taken. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(favorites: List<Favorite>): List<Long>
}
