/*
 * Stand-in for the binder proxy of the map service's delegate. Transaction 15 answers whether a
 * point is selected on the stand-in map, read from its state.
 */
package unnamed

import android.os.Parcel
import android.os.RemoteException

class MapDelegateProxy(private val map: MapController) {
    fun obtainData(): Parcel = Parcel.obtain()

    @Throws(RemoteException::class)
    fun transact(data: Parcel, code: Int): Parcel {
        data.recycle()
        if (code != 15) throw RemoteException("Unknown transaction $code")
        val reply = Parcel.obtain()
        reply.writeInt(if (map.selected != null) 1 else 0)
        reply.setDataPosition(0)
        return reply
    }
}
