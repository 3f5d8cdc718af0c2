package io.github.torlabex.gpssetter.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

/**
 * The joystick: a round base of the given radius with a knob the finger drags. Each touch reports
 * the knob's offset from the centre, from -1 to 1 on each axis, with up positive.
 */
class JoystickView(context: Context, private val radius: Float, private val onMove: (Float, Float) -> Unit) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var knobX = 0f
    private var knobY = 0f

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.argb(96, 0, 0, 0)
        canvas.drawCircle(radius, radius, radius, paint)
        paint.color = Color.rgb(25, 118, 210)
        canvas.drawCircle(radius + knobX * radius / 2, radius + knobY * radius / 2, radius / 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                knobX = ((event.x - radius) / radius).coerceIn(-1f, 1f)
                knobY = ((event.y - radius) / radius).coerceIn(-1f, 1f)
                onMove(knobX, -knobY)
            }
            else -> {
                knobX = 0f
                knobY = 0f
            }
        }
        invalidate()
        return true
    }
}
