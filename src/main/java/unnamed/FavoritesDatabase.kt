/*
 * Defines the Room database holding the Favorite table, and a Hilt module that supplies it
 * app-wide. Hilt keeps one database on favorites.db for the application, and each injected
 * FavoriteDao comes from it.
 */
package unnamed

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Changing Favorite's columns needs a higher version and a migration, or Room fails when it opens
 * the database.
 */
@Database(entities = [Favorite::class], version = 1, exportSchema = false)
abstract class FavoritesDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
}

@Module
@InstallIn(SingletonComponent::class)
object FavoritesModule {
    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): FavoritesDatabase =
        Room.databaseBuilder(context, FavoritesDatabase::class.java, "favorites.db").build()

    @Provides
    fun favoriteDao(database: FavoritesDatabase): FavoriteDao = database.favoriteDao()
}
