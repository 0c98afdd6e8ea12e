/*
 * Shows three zoom-scale tabs in a RecyclerView, each a TextView inside a ConstraintLayout that
 * the view holder builds in code. Binding compares each position with currentPosition: the
 * selected tab gets yellow "Nx" text and 1dp side margins, the others white digits and 8dp
 * margins. A click reports to callback whether the tab was already selected, then makes it current
 * so every item rebinds.
 */
package com.dh.cameralib.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dh.cameralib.utils.ShapeUtil
import com.dh.cameralib.utils.dp

class CameraScaleTabAdapter : RecyclerView.Adapter<CameraScaleTabAdapter.Companion.ScaleViewHolder>() {
    companion object {
        private const val TAG = "CameraScaleTabAdapter"

        class ScaleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val tv: TextView
            val mainLayout: ConstraintLayout

            init {
                val mainLayout = itemView as ConstraintLayout
                val lp = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mainLayout.minHeight = 38.dp
                lp.bottomMargin = 1.dp
                mainLayout.layoutParams = lp
                val tv = TextView(itemView.context).apply {
                    gravity = Gravity.CENTER
                    background = ShapeUtil.getShapeDrawable(
                        Color.parseColor("#BB000000"),
                        50
                    )
                }

                this.tv = tv
                val tvLp = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                )
                // Height follows width at 1:1, so the text view is square; its side margins set
                // its size, which makes the selected tab (1dp margins) larger than the others
                // (8dp).
                tvLp.dimensionRatio = "H,1:1"
                tvLp.marginStart = 1.dp
                tvLp.marginEnd = 1.dp
                tvLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                tvLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID


                mainLayout.addView(tv, tvLp)
                this.mainLayout = mainLayout
            }

        }
    }

    /**
     * The setter calls notifyDataSetChanged, so each assignment rebinds all items, including
     * assignments from onPositionClick.
     */
    var currentPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * The type is 1 when the tapped tab was already current and 2 otherwise; position is
     * zero-based.
     */
    var callback: ((type: Int, position: Int) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScaleViewHolder {
        return ScaleViewHolder(ConstraintLayout(parent.context))
    }

    override fun onBindViewHolder(holder: ScaleViewHolder, position: Int) {
        val tv = holder.tv
        if (position == currentPosition) {

            tv.setTextColor(Color.parseColor("#FFFFDB2A"))
            // Labels are one-based, so with currentPosition 1 the tabs read "1", "2x" and "3".
            tv.text = "${position + 1}x"
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        } else {

            tv.setTextColor(Color.WHITE)
            tv.text = "${position + 1}"

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        val lpTv = tv.layoutParams
        if (lpTv != null) {
            // The cast holds because the holder's init adds the text view with ConstraintLayout
            // params.
            lpTv as ConstraintLayout.LayoutParams
            if (position == currentPosition) {

                lpTv.marginStart = 1.dp
                lpTv.marginEnd = 1.dp

            } else {

                lpTv.marginStart = 8.dp
                lpTv.marginEnd = 8.dp
            }
        }
        tv.requestLayout()


        val mainLayout = holder.mainLayout
        val lpml = mainLayout.layoutParams
        if (lpml != null) {
            lpml as RecyclerView.LayoutParams
            // Only the first tab gets a 1dp top margin; later tabs get 8dp. Each item also keeps
            // its 1dp bottom margin.
            lpml.topMargin = if (position == 0) {
                1.dp
            } else {
                8.dp
            }
        }

        mainLayout.setOnClickListener {
            // The position is captured at bind time; it stays valid because every change of
            // currentPosition rebinds all items.
            onPositionClick(position)
        }
    }

    private fun onPositionClick(position: Int) {
        if (position == currentPosition) {
            callback?.invoke(1, position)
        } else {
            callback?.invoke(2, position)
        }
        currentPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count is fixed, so the tabs always show scales 1 to 3.
        return 3
    }


}
