/*
 * Draws a round shutter button and plays a scale animation when a single pointer touches down.
 * onDraw layers three circles with one reused paint: a white disc, a black ring over its edge,
 * then a gray ring just inside that edge.
 */
package com.dh.cameralib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.dh.cameralib.R
import com.dh.cameralib.utils.gray_66
import com.dh.cameralib.utils.white

import kotlin.math.min

class TakePictureBt @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private val ani: Animation = AnimationUtils.loadAnimation(context, R.anim.scale_take_bt)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            // Only the down event starts the animation, and returning super's result keeps normal
            // click handling.
            if (pointerCount == 1 && action == MotionEvent.ACTION_DOWN) {
                startAnimation(ani)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {

        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        mPaint.color = white

        val shortSide = min(measuredHeight, measuredWidth)
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            ((shortSide - shortSide / 20) / 2).toFloat(),
            mPaint
        )

        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.BLACK
        // The stroke width carries over to the gray circle. Example: a short side of 200 gives
        // radius 95 and stroke 25. The gray ring, centered 12.5 inward, covers radii 70 to 95, so
        // black shows only outside radius 95.
        mPaint.strokeWidth = (shortSide / 8).toFloat()
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            ((shortSide - shortSide / 20) / 2).toFloat(),
            mPaint
        )

        mPaint.color = gray_66
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            ((shortSide - shortSide / 20) / 2).toFloat() - mPaint.strokeWidth / 2,
            mPaint
        )
    }

}
