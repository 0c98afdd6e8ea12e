/*
 * Draws a view with a 10 dp corner radius into a 100 by 100 bitmap and checks the pixels. The
 * corners must stay transparent, and the middle of an edge and the centre must be red.
 */
package com.dh.cameralib.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectImageViewTest {

    @Test
    public void drawsItsImageClippedToTheCornerRadius() {
        RoundRectImageView view = new RoundRectImageView(RuntimeEnvironment.getApplication(), null);
        // FIT_XY stretches the drawable over the whole view, so any transparent pixel comes from
        // the clip alone.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.setRectCornerDp(10);
        int size = 100;
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        // measure and layout give the view its size, and onDraw builds the rounded rectangle from
        // that size.
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Opposite corners fall outside the rounded path.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(size - 1, size - 1));
        // The middle of the top edge lies on a straight part of the path, so it is not cut away.
        assertEquals(Color.RED, bitmap.getPixel(size / 2, 0));
        assertEquals(Color.RED, bitmap.getPixel(size / 2, size / 2));
    }
}
