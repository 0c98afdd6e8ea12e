/*
 * Draws a loading ring: a full circle in the outer paint with a 160-degree arc in the inner paint
 * drawn over it, spun by a rotate animation. The view starts invisible, and making it visible
 * starts the animation if none is attached. Every measure branch yields equal sides, so the ring
 * stays circular.
 */
package com.dh.cameralib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.dh.cameralib.R
import com.dh.cameralib.utils.dp

class MyLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke width in pixels, used by both paints and by the inset in onDraw.
     */
    private var mStepBorderWidth = 3.dp
    private var mInnerBorderColor = Color.GRAY
    private var mOuterBorderColor = Color.WHITE

    private val outPaint = Paint()
    private val rectF = RectF()
    private val innerPaint = Paint()

    private var mAnimation: Animation

    init {
        outPaint.color = mOuterBorderColor
        outPaint.isAntiAlias = true
        outPaint.style = Paint.Style.STROKE
        outPaint.strokeCap = Paint.Cap.ROUND
        outPaint.strokeWidth = mStepBorderWidth.toFloat()

        innerPaint.color = mInnerBorderColor
        innerPaint.isAntiAlias = true
        innerPaint.style = Paint.Style.STROKE
        innerPaint.strokeCap = Paint.Cap.ROUND
        innerPaint.strokeWidth = mStepBorderWidth.toFloat()

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.unfinish_rotate)
        // Starts hidden. Because the new state is not VISIBLE, the override below does not start
        // the spin yet.
        visibility = View.INVISIBLE
    }

    private fun setStepBorderWidth(border: Int) {
        this.mStepBorderWidth = border
        invalidate()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Starts the spin only when no animation is attached, so repeated VISIBLE calls do not
        // restart it.
        if (visibility == View.VISIBLE && animation == null) {
            startAnimation(mAnimation)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Two AT_MOST specs give a fixed 680 by 680 pixels. A single AT_MOST side copies the other
        // side's size. Otherwise the smaller size is used, so 300 by 200 gives 200 by 200.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(680, 680)
            return
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize, heightSize)
            return
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize)
            return
        }

        setMeasuredDimension(
            if (widthSize > heightSize) heightSize else widthSize,
            if (widthSize > heightSize) heightSize else widthSize
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the stroke inside the view: a width of 200 with a
        // border of 8 gives a rect from 4 to 196.
        rectF.set(
            (mStepBorderWidth / 2).toFloat(),
            (mStepBorderWidth / 2).toFloat(),
            (width - mStepBorderWidth / 2).toFloat(),
            (height - mStepBorderWidth / 2).toFloat()
        )

        canvas.drawArc(rectF, 0f, 360f, false, outPaint)
        // The arc starts at the three o'clock position and sweeps 160 degrees clockwise.
        canvas.drawArc(rectF, 0f, 160f, false, innerPaint)
    }
}
