/*
 * Builds GradientDrawable shapes from dp values: most methods fill an eight-value corner radius
 * array, convert every entry to pixels through UnitUtil.dpToPx, then set a rectangle shape, a
 * solid color or gradient colors, and sometimes a stroke. Because dpToPx reads the app context,
 * results depend on the screen density at call time. getSelector combines two ready drawables into
 * a StateListDrawable keyed on the checked state. No state is kept between calls; each call
 * returns a new drawable.
 */
package com.dh.cameralib.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeUtil {

    /**
     * 返回四个角都为radius的矩形
     *
     * @param color
     * @param radius dp单位
     * @return
     */
    public static GradientDrawable getShapeDrawable(int color, int radius) {
        // The eight values are X and Y radius pairs for the corners in the order top-left,
        // top-right, bottom-right, bottom-left, as GradientDrawable.setCornerRadii reads them;
        // here all eight share one radius.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        for (int i = 0; i < radiusArray.length; i++) {
            // Each dp radius becomes pixels; for example radius 4 on a screen with density 2.0
            // gives 8 px on every corner.
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A single solid fill; getShapeDrawableColors and getGradientDrawable use setColors
        // instead to get a gradient.
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 返回配置的圆角弧度
     *
     * @param color        颜色
     * @param radiusArrays 带单位
     * @return
     */
    public static GradientDrawable getShapeDrawableWithCorner(int color, float[] radiusArrays) {
        // A null array becomes eight zeros, so the result has square corners.
        if (radiusArrays == null) {
            // 圆角数组需要8个值
            radiusArrays = new float[8];
        }
        // The caller's array is overwritten in place, so after the call it holds pixel values
        // rather than dp.
        for (int i = 0; i < radiusArrays.length; i++) {
            radiusArrays[i] = UnitUtil.dpToPx(radiusArrays[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArrays);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }


    /**
     * 返回上圆角的矩形
     *
     * @param color
     * @param radius
     * @return
     */
    public static GradientDrawable getShapeDrawableTop(int color, int radius) {
        // Only the first four entries, the top-left and top-right pairs, get the radius; the
        // bottom corners stay square.
        float[] radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 返回下圆角的矩形
     *
     * @param color
     * @param radius
     * @return
     */
    public static GradientDrawable getShapeDrawableBottom(int color, int radius) {
        // Only the last four entries, the bottom-right and bottom-left pairs, get the radius; the
        // top corners stay square.
        float[] radiusArray = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getShapeDrawableRight(int color, int radius) {
        // Entries 2 to 5 cover the top-right and bottom-right pairs, so only the right side is
        // rounded and the left corners stay square.
        float[] radiusArray = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 返回带边框的矩形
     *
     * @param strokeColor
     * @param radius
     * @param stroke
     * @return
     */
    public static GradientDrawable getStrokeShapeDrawable(int strokeColor, int radius, float stroke) {
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        // The stroke width is given in dp and cut to whole pixels after conversion, e.g. 1.5 dp at
        // density 1.5 gives 2.25 and is drawn 2 px wide; no fill color is set in this method.
        drawable.setStroke((int) UnitUtil.dpToPx(stroke), strokeColor);
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * 返回带边框的矩形
     *
     * @param strokeColor
     * @param radius
     * @param stroke
     * @return
     */
    public static GradientDrawable getStrokeShapeDrawableLeft(int strokeColor, int radius, float stroke) {
        // Rounds the left side: only the top-left and bottom-left pairs get the radius.
        float[] radiusArray = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) UnitUtil.dpToPx(stroke), strokeColor);
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * 返回带边框的矩形
     *
     * @param strokeColor
     * @param radius
     * @param stroke
     * @return
     */
    public static GradientDrawable getStrokeShapeDrawableRight(int strokeColor, int radius, float stroke) {
        // Same corner layout as getShapeDrawableRight, but with an outline and no fill color set.
        float[] radiusArray = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) UnitUtil.dpToPx(stroke), strokeColor);
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * 返回边框四个角弧度，背景颜色，边框
     *
     * @param strokeColor 边框颜色
     * @param backColor   背景颜色
     * @param strokeSize  边框宽度
     * @param size        不带单位
     * @param radioSize   弧度dp单位
     * @return
     */
    public static GradientDrawable getDrawableForConorAroundStroke(int strokeColor, int backColor, int strokeSize, int size, int radioSize) {
        // Gives the same drawable as the four-argument overload with the same colors, stroke width
        // and radius.
        return getDrawableForConorAroundStroke(strokeColor, backColor, strokeSize, radioSize);
    }

    /**
     * 返回边框四个角弧度，背景颜色，边框
     *
     * @param strokeColor 边框颜色
     * @param backColor   背景颜色
     * @param strokeSize  边框宽度
     * @param radioSize   弧度dp单位
     * @return
     */
    public static GradientDrawable getDrawableForConorAroundStroke(int strokeColor, int backColor, int strokeSize, int radioSize) {
        // Unlike getDrawableForConorAroundStrokePx, the stroke width here is dp, converted and
        // then cut to an int.
        int strokeSizePx = (int) UnitUtil.dpToPx(strokeSize);

        float[] radius = {radioSize, radioSize, radioSize, radioSize, radioSize, radioSize, radioSize, radioSize};
        for (int i = 0; i < radius.length; i++) {
            radius[i] = UnitUtil.dpToPx(radius[i]);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radius);
        drawable.setColor(backColor);
        drawable.setStroke(strokeSizePx, strokeColor);
        return drawable;
    }

    /**
     * 返回边框四个角弧度，背景颜色，边框
     *
     * @param strokeColor 边框颜色
     * @param backColor   背景颜色
     * @param strokeSize  边框宽度px
     * @param radioSize   弧度dp单位
     * @return
     */
    public static GradientDrawable getDrawableForConorAroundStrokePx(int strokeColor, int backColor, int strokeSize, int radioSize) {

        float[] radius = {radioSize, radioSize, radioSize, radioSize, radioSize, radioSize, radioSize, radioSize};
        for (int i = 0; i < radius.length; i++) {
            radius[i] = UnitUtil.dpToPx(radius[i]);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radius);
        drawable.setColor(backColor);
        // strokeSize is used as pixels with no conversion, while the corner radius above is still
        // treated as dp.
        drawable.setStroke(strokeSize, strokeColor);
        return drawable;
    }

    /**
     * 返回虚线
     * @param strokeColor  颜色
     * @param strokeSize 线宽
     * @param dashWidth 实线多长
     * @param dashGap 虚线多长
     * @return
     */
    public static GradientDrawable getDashGapGradientDrawable(int strokeColor, int strokeSize, float dashWidth, float dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        // LINE draws a horizontal line across the bounds, so the stroke is what shows; the fill
        // color is the same as the stroke color.
        drawable.setShape(GradientDrawable.LINE);
        drawable.setColor(strokeColor);
        // Width, dash length and gap are all dp converted to pixels, and only the width is cut to
        // an int; at density 2.0, dashWidth 4 and dashGap 2 give 8 px dashes with 4 px gaps.
        drawable.setStroke((int) UnitUtil.dpToPx(strokeSize), strokeColor, UnitUtil.dpToPx(dashWidth), UnitUtil.dpToPx(dashGap));
        return drawable;
    }

    public static GradientDrawable getShapeDrawableColors(int[] ints, int radius) {
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The colors array becomes a gradient rather than a solid fill; no orientation is set in
        // this method.
        drawable.setColors(ints);
        return drawable;
    }

    /**
     * 获得渐变色的GradientDrawable
     *
     * @param ints        渐变色值数组
     * @param radius      圆角dp单位
     * @param orientation 渐变色走向
     * @param roundStatus 圆角的状态  0 上圆角，1下圆角，2左圆角，3右圆角，其他全圆角
     * @return
     */
    public static GradientDrawable getGradientDrawable(int[] ints, int radius,
                                                       GradientDrawable.Orientation orientation,
                                                       int roundStatus) {

        float[] radiusArray;

        // Worked case: roundStatus 2 fills entries 0, 1, 6 and 7, rounding top-left and
        // bottom-left; any value outside 0 to 3, such as 4, rounds every corner.
        if (roundStatus == 0) {
            radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (roundStatus == 1) {
            radiusArray = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else if (roundStatus == 2) {
            radiusArray = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        } else if (roundStatus == 3) {
            radiusArray = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        } else {
            radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }

        // Conversion runs after the branch, so every case passes through dpToPx the same way.
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = UnitUtil.dpToPx(radiusArray[i]);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArray);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(ints);
        // Set after the colors; it only decides the direction the gradient runs.
        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * 获得随着状态改变的选择器
     *
     * @param notSelectedDrawable 未选择的图形
     * @param selectedDrawable    选中的图形
     * @return
     */
    public static StateListDrawable getSelector(Drawable notSelectedDrawable, Drawable selectedDrawable) {
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the checked entry has to
        // come before the catch-all.
        listDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        // An empty state set matches every state, making this the fallback when the view is not
        // checked; added first, it would hide the checked drawable.
        listDrawable.addState(new int[]{}, notSelectedDrawable);

        return listDrawable;
    }
}
