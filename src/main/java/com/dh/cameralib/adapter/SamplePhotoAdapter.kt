/*
 * Shows sample photos one per page in a ViewPager2. setDataList copies the list and refreshes the
 * pager, each page is a white PhotoView filling the pager, and binding loads that photo's imageUrl
 * with Glide, with a placeholder shown until it arrives.
 */
package com.dh.cameralib.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.dh.cameralib.R
import com.dh.cameralib.bean.SamplePhoto
import com.dh.cameralib.photo.PhotoView

class SamplePhotoAdapter: RecyclerView.Adapter<SamplePhotoAdapter.Companion.ImageHolder>() {

    private val dataList = arrayListOf<SamplePhoto>()

    /**
     * Copies the items into the private list, so later adds or removes on the caller's list don't
     * reach the pager; null just empties it.
     */
    fun setDataList(list: ArrayList<SamplePhoto>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setRecyclerView(rv: ViewPager2?) {
        rv?.adapter = this
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val photoView = PhotoView(parent.context)
        // ViewPager2 throws unless every page fills it.
        photoView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        photoView.setBackgroundColor(Color.WHITE)
        return ImageHolder(photoView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        Glide.with(holder.im.context).load(dataList[position].imageUrl).placeholder(R.drawable.image_holder_pic).into(holder.im)
    }

    companion object {
        private const val TAG = "SamplePhotoAdapter"

        class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The cast holds because onCreateViewHolder only ever creates PhotoView items.
             */
            val im = itemView as ImageView
        }
    }
}
