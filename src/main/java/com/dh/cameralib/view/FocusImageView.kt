/*
 * Shows a focus indicator centered on a touch point, swaps its image when focusing succeeds or
 * fails, and hides it one second later. startFocus positions the view and animates it.
 * onFocusSuccess or onFocusFailed then set the result image and schedule the shared hide runnable
 * on a main-thread handler.
 */
package com.dh.cameralib.view

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dh.cameralib.R

class FocusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private var mFocusImg = R.drawable.focus_focusing
    private var mFocusSucceedImg = R.drawable.focus_focused
    private var mFocusFailedImg = R.drawable.focus_focus_failed
    private var mAnimation: Animation? = AnimationUtils.loadAnimation(context, R.anim.focusview_show)
    private var mHandler: Handler? = Handler(Looper.getMainLooper())
    fun startFocus(point: Point) {
        // Throws if any of the three image resources was set to NO_ID.
        if (mFocusImg == NO_ID || mFocusSucceedImg == NO_ID || mFocusFailedImg == NO_ID) {
            throw RuntimeException("focus image is null")
        }
        // The cast requires ConstraintLayout layout params. The margins center the view on the
        // point using its last measured size: point (500, 300) with an 80x80 view gives left 460
        // and top 260.
        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = point.y - measuredHeight / 2
        layoutParams.leftMargin = point.x - measuredWidth / 2
        this.layoutParams = layoutParams
        visibility = VISIBLE
        setImageResource(mFocusImg)
        startAnimation(mAnimation)
    }

    fun onFocusSuccess() {
        setImageResource(mFocusSucceedImg)
        // Cancelling first keeps a single pending hide, so a repeated result restarts the
        // one-second delay.
        mHandler?.removeCallbacks(callback, null)
        mHandler?.postDelayed(callback, 1000)
    }

    fun onFocusFailed() {
        setImageResource(mFocusFailedImg)
        mHandler?.removeCallbacks(callback, null)
        mHandler?.postDelayed(callback, 1000)
    }

    fun setFocusImg(focus: Int) {
        this.mFocusImg = focus
    }

    fun setFocusSucceedImg(focusSucceed: Int) {
        this.mFocusSucceedImg = focusSucceed
    }

    private val callback: Runnable = object : Runnable {
        override fun run() {
            try {
                this@FocusImageView.visibility = GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
