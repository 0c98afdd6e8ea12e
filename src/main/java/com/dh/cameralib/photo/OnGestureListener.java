/*
 * Package-private gesture callbacks for drag, fling and scale, all passing float values; visible
 * only inside this package.
 */
package com.dh.cameralib.photo;

interface OnGestureListener {

	void onDrag(float x, float y);

	void onFling(float startX, float startY, float velocityX,
			float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
