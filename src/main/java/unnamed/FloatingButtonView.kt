package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import io.github.torlabex.gpssetter.R

/** The floating voice button: a round button with a word on it and its hold progress as a ring. */
class FloatingButtonView(context: Context) : View(context) {
    /** From 0 to 1: how far a hold has gone. */
    @JvmField
    var longPressProgress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ring = RectF()

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(25, 118, 210)
        canvas.drawCircle(width / 2f, height / 2f, r * 0.85f, paint)
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = r * 0.4f
        canvas.drawText(context.getString(R.string.floating_button_word), width / 2f, height / 2f + paint.textSize / 3, paint)
        if (longPressProgress > 0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = r * 0.12f
            paint.color = Color.rgb(255, 193, 7)
            ring.set(width / 2f - r * 0.92f, height / 2f - r * 0.92f, width / 2f + r * 0.92f, height / 2f + r * 0.92f)
            canvas.drawArc(ring, -90f, 360f * longPressProgress, false, paint)
        }
    }
}
