/*
 * Merges imported favorites into the stored ones. Each import is compared with the stored favorite
 * of the same ID. Identical ones are only counted, while new or differing ones are queued,
 * conflicting ones with a free ID. The queued favorites are written in one transaction, whose row
 * IDs give the added count.
 */
package unnamed

class FavoritesImporter(val favoriteDao: FavoriteDao) {

    /**
     * Imports the given [favorites] into the database; a favorite whose ID is taken by a
     * different one gets a free ID.
     * @return The number of added favorites and the number of the others.
     */
    suspend fun importFavorites(favorites: List<Favorite>): Pair<Int, Int> {
        // The map starts with the stored favorites and also gains every queued one, so later
        // imports see those IDs as taken.
        val existingFavorites = favoriteDao.getAllFavorites().associateBy {
            it.id ?: throw IllegalStateException("Favorite is missing its database ID")
        }.toMutableMap()
        val changedFavorites = mutableListOf<Favorite>()
        var unchangedCount = 0
        var fakeId = 0L

        favorites.forEach { favorite ->
            var newId = favorite.id ?: throw IllegalStateException("Imported favorite is missing its ID")
            val existingFavorite = existingFavorites[newId]
            // A matching ID with a different name, latitude or longitude counts as a conflict.
            if ((existingFavorite == null) || (existingFavorite.address != favorite.address) ||
                    (existingFavorite.latitude != favorite.latitude) ||
                    (existingFavorite.longitude != favorite.longitude)) {
                if (existingFavorite != null) {
                    // Takes the lowest free ID from fakeId upward. With stored IDs 0, 1 and 3, the
                    // first conflict gets 2 and the next gets 4.
                    while (existingFavorites.containsKey(fakeId)) {
                        ++fakeId
                    }
                    newId = fakeId
                    ++fakeId
                }
                val newFavorite = favorite.copy(id = newId)
                existingFavorites[newId] = newFavorite
                changedFavorites.add(newFavorite)
            } else {
                ++unchangedCount
            }
        }

        val changeAction = InsertFavoritesAction(favoriteDao, changedFavorites, 2)

        // Execute the changeAction within the transaction
        val insertionRowIds = MainActivity.runInTransaction(favoriteDao.database, changeAction)

        // Count successful insertions (rowId != -1L)
        val addedCount = insertionRowIds.count { it != -1L }
        // Skipped counts queued favorites that were not inserted plus unchanged ones: 5 queued, 2
        // unchanged and 4 inserted give (4, 3).
        val skippedCount = changedFavorites.size + unchangedCount - addedCount
        return Pair(addedCount, skippedCount)
    }
}
