package com.dh.cameralib.photo;

import android.widget.ImageView;

/**
 * @ClassName OnPhotoTapListener
 * @Description 照片点击回调
 */
public interface OnPhotoTapListener {

	/**
	 * 当用户单击照片的区域时的回调.
	 * 
	 * @param view
	 *            该监听器所针对的ImageView.
	 * @param x
	 *            相对于宽度的一张照片上的x位置，作为一个比例(0 - 1)
	 * @param y
	 *            相对于图片高度的Y位置，作为一个比例(0 - 1)
	 */
	void onPhotoTap(ImageView view, float x, float y);
}
