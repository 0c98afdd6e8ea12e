/*
 * Public single-method listener whose one call receives only the ImageView, with no tap
 * coordinates.
 */
package com.dh.cameralib.photo;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

	/**
	 * 当用户单击照片区域外的区域时的回调，例如背景.
	 *
	 * @param imageView
	 *            该监听器所针对的ImageView.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
