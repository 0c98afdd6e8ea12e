package com.dh.cameralib.photo;

import android.view.View;

/**
 * @ClassName OnViewTapListener
 * @Description 当视图的区域被单击时的回调
 */
public interface OnViewTapListener {

	/**
	 * 当用户单击视图的区域时的回调.
	 *
	 * @param view
	 *            该监听器所针对的View.
	 * @param x
	 *            相对于宽度的一张照片上的x位置，作为一个比例(0 - 1)
	 * @param y
	 *            相对于图片高度的Y位置，作为一个比例(0 - 1)
	 */
	void onViewTap(View view, float x, float y);
}
