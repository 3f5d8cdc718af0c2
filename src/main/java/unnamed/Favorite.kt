package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A saved place; its address is also the phrase that picks it by voice. */
@Entity(tableName = "Favorite")
data class Favorite(
    @JvmField @PrimaryKey(autoGenerate = true) val id: Long?,
    @JvmField val address: String?,
    @JvmField @ColumnInfo(name = "lat") val latitude: Double?,
    @JvmField @ColumnInfo(name = "lng") val longitude: Double?,
)
