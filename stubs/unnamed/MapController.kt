/*
 * Stand-in for the map client of a map service that can't be had here (a renderer of Play
 * services): a plain view on which a tap chooses a point. It draws the chosen point and the
 * markers as dots on a flat world; its delegate answers transactions from the map's own state.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

class MapController(context: Context) : View(context) {
    @JvmField
    val delegate = MapDelegateProxy(this)

    var selected: GeoPoint? = null
        set(value) {
            field = value
            invalidate()
        }
    var markers: List<GeoPoint> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    var onPointChosen: ((GeoPoint) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && width > 0 && height > 0) {
            val point = GeoPoint(90.0 - 180.0 * event.y / height, 360.0 * event.x / width - 180.0)
            selected = point
            onPointChosen?.invoke(point)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(170, 211, 223))
        paint.color = Color.rgb(40, 110, 60)
        markers.forEach { dot(canvas, it, 10f) }
        paint.color = Color.RED
        selected?.let { dot(canvas, it, 16f) }
    }

    private fun dot(canvas: Canvas, point: GeoPoint, radius: Float) {
        canvas.drawCircle(((point.longitude + 180.0) / 360.0 * width).toFloat(), ((90.0 - point.latitude) / 180.0 * height).toFloat(), radius, paint)
    }
}
