/*
 * Shows a horizontal strip of photo slots, one per LocalPhoto, and tracks which slot is selected.
 * A caller attaches it with setRecyclerView, fills it with setDataList, and can advance the
 * selection with toNext. onBindViewHolder styles each slot from its upload status, and reports
 * clicks through callback. The selected index, currentPosition, and the one-shot fromToNext flag
 * are shared between the binding, click and selection methods. Those flags decide when the
 * JumpRecyclerView's onChildClick is called for the selected slot.
 */
package com.dh.cameralib.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dh.cameralib.R
import com.dh.cameralib.bean.LocalPhoto
import com.dh.cameralib.utils.ColorUtil
import com.dh.cameralib.utils.LogUtil
import com.dh.cameralib.utils.ShapeUtil
import com.dh.cameralib.utils.TextUtil
import com.dh.cameralib.utils.black_half_99
import com.dh.cameralib.utils.dp
import com.dh.cameralib.utils.red_FF3232
import com.dh.cameralib.utils.transparent
import com.dh.cameralib.utils.white_20
import com.dh.cameralib.view.JumpRecyclerView
import com.dh.cameralib.view.RoundRectImageView

class PhotoHolderAdapter : RecyclerView.Adapter<PhotoHolderAdapter.Companion.PhotoHolder>(){

    /**
     * Set only by setRecyclerView; while it is null, every scroll and onChildClick call here is
     * skipped through the safe calls.
     */
    private var mRv: JumpRecyclerView? = null
    val dataList = ArrayList<LocalPhoto>()
    //当前选中的position
    var currentPosition = 0
    /**
     * Invoked only from a slot click, with the constant 1, the newly selected position, and
     * whether that position differs from the previous selection.
     */
    var callback: (( Int, Int, Boolean) -> Unit)? = null
    /**
     * Starts true, so the first bind of the selected slot triggers dealWithScroll; toNext sets it
     * again and onBindViewHolder clears it.
     */
    private var fromToNext = true

    companion object {
        private const val TAG = "PhotoHolderAdapter"
        private const val CROSS_ADD = "?x-oss-process=image/quality,q_10"

        class PhotoHolder(view: View):RecyclerView.ViewHolder(view){

            /**
             * Views are looked up once per holder and reused across rebinds, so every bind must
             * reset each property it may have changed earlier.
             */
            val binding = HolderBinding().apply {
                view.apply {
                    outLayout = findViewById(R.id.out_layout)
                    mainLayout = findViewById(R.id.main_layout)
                    uploadBack = findViewById(R.id.upload_back)
                    backImage = findViewById(R.id.back_image)
                    coverView = findViewById(R.id.cover_view)
                    progressView = findViewById(R.id.progress_view)
                    iconImage = findViewById(R.id.icon_image)
                    tipTv = findViewById(R.id.tip_tv)
                    holderName = findViewById(R.id.holder_name)
                }
                progressView.visibility = View.INVISIBLE
                backImage.setRectCornerDp(8)
                coverView.background = ShapeUtil.getShapeDrawable(black_half_99, 8)
            }
        }

        class HolderBinding {
            lateinit var outLayout: ConstraintLayout
            lateinit var mainLayout: ConstraintLayout
            lateinit var uploadBack: View
            lateinit var backImage: RoundRectImageView
            lateinit var coverView: View
            lateinit var progressView: ImageView
            lateinit var iconImage: ImageView
            lateinit var tipTv: TextView
            lateinit var holderName: TextView
        }
    }

    /**
     * Binds this adapter with a horizontal, non-reversed layout manager, then scrolls to the
     * current selection.
     */
    fun setRecyclerView(rv: JumpRecyclerView?) {
        mRv = rv
        mRv?.apply {
            adapter = this@PhotoHolderAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        scrollToCurrentPosition()
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; null just empties it. currentPosition is not reset, so it may now be at or past
     * the end.
     */
    fun setDataList(list: ArrayList<LocalPhoto>?) {
        dataList.clear()
        list?.apply { dataList.addAll(this) }
        notifyDataSetChanged()
    }

    /**
     * Returns null when the selection is at or past the end, for example after a shorter list was
     * set.
     */
    fun getCurrentData():LocalPhoto? = if (currentPosition < dataList.size) dataList[currentPosition] else null

    /**
     * Null when no position is given or it is at or past the end of the list.
     */
    fun getDataByPosition(position: Int?):LocalPhoto? =
            if (position != null && position < dataList.size) dataList[position] else null

    /**
     * A photo counts as having a URL when TextUtil.isEmpty rejects its getFileUrlAny value; a null
     * photo passes null through.
     */
    fun hasPhotoUrl(photo: LocalPhoto?): Boolean = !TextUtil.isEmpty(photo?.getFileUrlAny())

    /**
     * Selects the first slot without a URL, for example index 2 when only slots 0 and 1 have URLs.
     * If every slot has one, the selection stays where it is. Either way fromToNext is raised so
     * the next bind of the selected slot runs dealWithScroll.
     */
    fun toNext() {
        dataList.forEachIndexed { index, photo ->
            if (!hasPhotoUrl(photo)) {
                currentPosition = index
                fromToNext = true
                mRv?.scrollToPosition(index)
                notifyDataSetChanged()
                return
            }
        }
        fromToNext = true
        mRv?.scrollToPosition(currentPosition)
        notifyDataSetChanged()
    }

    fun getProgress():Int {
        // Integer percentage truncated down, e.g. 2 of 3 taken gives 66; an empty list gives 0.
        val progress = if (dataList.isEmpty()) 0 else (getTakeCount() * 100 / dataList.size)
        LogUtil.printLog(TAG, "progress = $progress")
        return progress
    }

    /**
     * A slot counts as taken only when it has a URL and an uploadStatus above 0. A null status is
     * treated as 0, so such slots are not counted.
     */
    fun getTakeCount():Int {
        var count = 0
        dataList.forEach {
            val uploadStatus = it.uploadStatus?:0
            if (hasPhotoUrl(it) && uploadStatus > 0) {
                count += 1
            }
        }
        LogUtil.printLog(TAG, "getTakeCount = $count")
        return count
    }

    /**
     * Posted so the smooth scroll runs on the view's message queue after any pending layout;
     * currentPosition is read when the post runs, not when it is queued.
     */
    fun scrollToCurrentPosition() {
        mRv?.apply { post { smoothScrollToPosition(this@PhotoHolderAdapter.currentPosition) } }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_holder, parent, false)
        return PhotoHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Rebuilds every visual property of a recycled holder from dataList[position] and the current
     * selection, then may trigger the deferred scroll for the selected slot.
     */
    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val binding = holder.binding

        binding.outLayout.layoutParams?.apply {
            this as RecyclerView.LayoutParams
            // The first slot gets a 15dp leading gap and the others 6dp; only the last slot gets a
            // 15dp trailing gap.
            marginStart = if (position == 0) 15.dp else 6.dp
            marginEnd = if (position < itemCount - 1) 0 else 15.dp
        }
        with(binding.uploadBack) {
            // The selected slot gets a stroked background, and its image and cover are inset 2.2dp
            // so the stroke stays visible around them. Unselected slots restore zero margins
            // because the holder may have been selected before.
            background = if (position == currentPosition) {
                binding.backImage.layoutParams?.apply {
                    this as ConstraintLayout.LayoutParams
                    setMargins(2.2f.dp, 2.2f.dp, 2.2f.dp, 2.2f.dp)
                }
                binding.coverView.layoutParams?.apply {
                    this as ConstraintLayout.LayoutParams
                    setMargins(2.2f.dp, 2.2f.dp, 2.2f.dp, 2.2f.dp)
                }
                ShapeUtil.getDrawableForConorAroundStroke(ColorUtil.appSkinColor, white_20, 2, 8)
            } else {
                binding.backImage.layoutParams?.apply {
                    this as ConstraintLayout.LayoutParams
                    setMargins(0, 0, 0, 0)
                }
                binding.coverView.layoutParams?.apply {
                    this as ConstraintLayout.LayoutParams
                    setMargins(0, 0, 0, 0)
                }
                ShapeUtil.getShapeDrawable(white_20, 8)
            }
        }
        // The listener captures the position of this bind; notifyDataSetChanged rebinds all slots
        // so the old and new selection both restyle.
        binding.mainLayout.setOnClickListener {
            val isChange = position != currentPosition
            currentPosition = position
            callback?.invoke( 1, currentPosition, isChange)
            notifyDataSetChanged()
            dealWithScroll(binding.mainLayout, false)
        }

        val data = dataList[position]
        val uploadStatus = data.uploadStatus ?: 0
        //加载图片
        binding.backImage.apply {
            // Same rule as getTakeCount: the photo is shown only when there is a URL and
            // uploadStatus is above 0; otherwise the image is hidden.
            if (!TextUtil.isEmpty(data.getFileUrlAny()) && uploadStatus > 0) {
                Glide.with(context).load(data.getFileUrlAny()).into(this)
                visibility = View.VISIBLE
            } else {
                Glide.with(context).load("").into(this)
                visibility = View.INVISIBLE
            }
        }
        binding.holderName.text = data.name
        // Status 1 shows the cover with a rotating progress icon. Statuses 2 and 3 show the
        // failure icon with the text "upload failed" or "verification failed". Any other value,
        // including null mapped to 0, shows no cover. The tag set here drives the text colour and
        // the icon layout below.
        when (uploadStatus) {
            1 -> {
                binding.coverView.visibility = View.VISIBLE
                binding.progressView.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(binding.progressView.context, R.anim.unfinish_rotate)
                binding.progressView.startAnimation(anim)

                binding.iconImage.visibility = View.INVISIBLE
                binding.tipTv.visibility = View.INVISIBLE
                binding.tipTv.tag = "normal"
                binding.tipTv.text = ""
            }
            2 -> {
                binding.coverView.visibility = View.VISIBLE
                binding.progressView.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.tipTv.visibility = View.VISIBLE
                binding.tipTv.tag = "defected"
                binding.tipTv.text = "上传失败"
            }
            3 -> {
                binding.coverView.visibility = View.VISIBLE
                binding.progressView.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.tipTv.visibility = View.VISIBLE
                binding.tipTv.tag = "defected"
                binding.tipTv.text = "校验失败"
            }
            else -> {
                binding.coverView.visibility = View.INVISIBLE
                binding.progressView.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.tipTv.visibility = View.VISIBLE
                binding.tipTv.tag = "normal"
                binding.tipTv.text = data.name
            }
        }
        with(binding.tipTv) {
            // The tip text of "normal" items is not visible.
            setTextColor(if ("normal" == tag) transparent else red_FF3232)
        }
        // For a "normal" tag the icon fills the slot with 18dp margins on each side. Otherwise it
        // is a 16dp failure icon, centred horizontally 15dp from the top with its bottom
        // constraint removed.
        binding.iconImage.layoutParams?.apply {
            this as ConstraintLayout.LayoutParams
            if ("normal" == binding.tipTv.tag) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 18.dp
                rightMargin = 18.dp
                bottomMargin = 18.dp
                leftMargin = 18.dp

                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // When the slot already shows its photo, the icon image is replaced. Otherwise the
                // icon shows the slot's iconPhoto URL, or failing that the first sample photo's
                // URL.
                if (!TextUtil.isEmpty(data.getFileUrlAny()) && uploadStatus > 0) {
                    Glide.with(binding.iconImage.context).load("").into(binding.iconImage)
                } else {
                    val imageUrl = if (TextUtil.isEmpty(data.iconPhoto?.imageUrl)) {
                        // Falls back to "" when samplePhotos is null, empty, or its first element
                        // is null.
                        data.samplePhotos?.let { if (it.size > 0) it[0]?.imageUrl else "" } ?: ""
                    } else data.iconPhoto?.imageUrl
                    Glide.with(binding.iconImage.context).load(imageUrl).into(binding.iconImage)
                }
            } else {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                topMargin = 15.dp
                width = 16.dp
                height = 16.dp
                Glide.with(binding.iconImage.context).load(R.drawable.pic_upload_failed_icon).into(binding.iconImage)
            }
        }

        LogUtil.printLog(TAG, "position = $position - currentPosition = $currentPosition - fromToNext = $fromToNext")
        // fromToNext is true on start and after toNext(), so only the first bind of the selected
        // item after that triggers dealWithScroll; clearing it here stops every later rebind from
        // repeating it.
        if (currentPosition == position && fromToNext) {
            fromToNext = false
            dealWithScroll(binding.mainLayout, true)
        }

    }

    /**
     * The bind path posts the call, so it runs after the holder's view has been laid out. A click
     * calls it directly. Both pass the selection as read when the call runs, together with the
     * item count.
     */
    private fun dealWithScroll(holderView: View, post: Boolean) {
        if (post) {
            holderView.post {
                mRv?.apply {
                    onChildClick(holderView, this@PhotoHolderAdapter.currentPosition, this@PhotoHolderAdapter.itemCount)
                }
            }
        } else {
            mRv?.apply {
                onChildClick(holderView, this@PhotoHolderAdapter.currentPosition, this@PhotoHolderAdapter.itemCount)
            }
        }
    }

}
