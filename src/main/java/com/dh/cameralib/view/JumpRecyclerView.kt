/*
 * Scrolls the list horizontally so that a clicked middle item moves to the center of the view.
 * Callers pass the clicked view, its adapter position and the item count.
 */
package com.dh.cameralib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dh.cameralib.utils.LogUtil

class JumpRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    fun onChildClick(childView: View?, position: Int, dataSize: Int) {
        try {
            LogUtil.printLog(
                TAG,
                "onChildClick = ${childView == null} - $dataSize - $position"
            )
            // Lists with fewer than three items are left alone. The first and last items are
            // scrolled into view by position instead of being centered.
            if (dataSize < 3) {
                return
            }
            if (position == 0 || position == dataSize - 1) {
                smoothScrollToPosition(position)
                return
            }
            childView?.apply {
                val location = IntArray(2)
                getLocationOnScreen(location)
                // The location array is reused, so the child's x is read before the parent call
                // overwrites it.
                val childMiddle = location[0] + width / 2

                this@JumpRecyclerView.getLocationOnScreen(location)
                val parentMiddle = location[0] + this@JumpRecyclerView.width / 2

                // Example: a child middle of 700 and a parent middle of 540 give a scroll of 160,
                // which moves the child left by that much.
                val locationSpace = childMiddle - parentMiddle
                LogUtil.printLog(TAG, "childMiddle = $childMiddle - parentMiddle = $parentMiddle - locationSpace = $locationSpace")
                this@JumpRecyclerView.smoothScrollBy(
                    locationSpace,
                    0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "JumpRecyclerView"
    }
}
