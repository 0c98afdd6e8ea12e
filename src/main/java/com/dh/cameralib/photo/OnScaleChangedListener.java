package com.dh.cameralib.photo;

/**
 * @ClassName OnScaleChangedListener
 * @Description 用于缩放的回调(比例)
 */
public interface OnScaleChangedListener {

	/**
	 * 在变焦发生时被调用
	 * 
	 * @param scaleFactor
	 *            应用到当前比例级别的比值
	 * @param focusX
	 *            缩放焦点的X坐标
	 * @param focusY
	 *            缩放焦点的Y坐标
	 */
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
