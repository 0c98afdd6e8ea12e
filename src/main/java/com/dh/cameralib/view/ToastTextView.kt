/*
 * Shows a message briefly: setTextToast displays the text and then hides the view after 800 ms.
 */
package com.dh.cameralib.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class ToastTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    init {
        visibility = View.GONE
    }

    fun setTextToast(str: String?) {
        // Removing the pending hide first gives each new message its full 800 ms, so it does not
        // vanish early.
        mHandler?.removeCallbacks(callback)
        text = str
        visibility = View.VISIBLE
        mHandler?.postDelayed(callback, 800)
    }

    private val callback: Runnable = Runnable {
        try {
            visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
