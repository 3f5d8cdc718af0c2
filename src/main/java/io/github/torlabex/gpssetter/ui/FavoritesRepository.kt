/*
 * Passes the favorites query straight to the given DAO; callers need a coroutine, since the call
 * suspends.
 */
package io.github.torlabex.gpssetter.ui

import unnamed.Favorite
import unnamed.FavoriteDao

class FavoritesRepository(private val favoriteDao: FavoriteDao) {
    suspend fun getAllFavorites(): List<Favorite> = favoriteDao.getAllFavorites()
}
