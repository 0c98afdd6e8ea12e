package com.dh.cameralib.photo;

import android.graphics.RectF;

/**
 * Lets callers track the image's on-screen rectangle after each matrix update.
 */
public interface OnMatrixChangedListener {

	/**
	 * 当矩阵改变时的回调
	 * 
	 * @param rect
	 *            矩阵映射后图片的大小
	 */
	void onMatrixChanged(RectF rect);
}
