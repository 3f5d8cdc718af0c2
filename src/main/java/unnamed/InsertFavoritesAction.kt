package unnamed

import java.util.concurrent.Callable

/** A change of the favorites run in a transaction; kind 2 inserts them and gives their row ids. */
class InsertFavoritesAction(val favoriteDao: FavoriteDao, val favorites: List<Favorite>, val kind: Int) : Callable<List<Long>> {
    override fun call(): List<Long> = favoriteDao.insertAll(favorites)
}
