/*
 * Turns two accelerometer readings into a 0, 90, 180 or 270 degree rotation, judged by the axis
 * larger in magnitude.
 */
package com.dh.cameralib;

public class AngleUtil {

    public static int getSensorAngle(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                //手机顺时针旋转至水平状态
                return 270;//手机横向放置
            } else if (x < -4) {
                //手机逆时针旋转至水平状态
                return 90;//手机横向放置
            }
        } else {
            if (y > 7) {
                return 0;//手机正常状态
            } else if (y < -7) {
                //手机翻了个身
                return 180;//手机翻了个身
            }
        }
        // Also reached for x=3, y=1: x dominates but lies within ±4.
        return 0;//手机平放在桌面上，无法判断方向
    }
}
