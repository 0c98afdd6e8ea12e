/*
 * Reports a drag as whole-number offsets dx and dy, not float coordinates.
 */
package com.dh.cameralib.photo;

public interface OnPhotoDragListener {
    void drag(int dx, int dy);
}
