/*
 * Clips the image to a rounded rectangle that fills the view; setRectCornerDp sets the radius in
 * pixels and asks for a redraw.
 */
package com.dh.cameralib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Draws its image clipped to a rounded rectangle whose corner radius is set in dp.
 */
class RoundRectImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val path = Path()
    private val rectF = RectF()
    private var radius = 0f

    fun setRectCornerDp(dp: Int) {
        // Converts dp to pixels with the display density; for example, 10 dp at density 2 gives a
        // radius of 20 px.
        radius = dp * resources.displayMetrics.density
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
        // save and restore keep the clip from affecting anything drawn on this canvas after the
        // view.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
