/*
 * Draws a TmcBar into a 10 by 400 bitmap with native graphics and checks single pixel colors. The
 * checks show that traffic sections stack from the bottom of the bar and that the travelled part
 * is painted over them.
 */
package com.talrirex.minenavi.addons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.talrirex.minenavi.navi.TmcSections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmcBarTest {

    @Test
    public void drawsSectionsFromTheBottomAndTheTravelledPartOverThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TmcBar bar = new TmcBar(activity, null);
        // Sections may arrive before the bar has its size.
        bar.setTmcSections(new TmcSections(new int[]{25, 75},
                new int[]{TmcSections.State.heavy, TmcSections.State.light}));
        // The layout comes after the sections. At 400 px tall, sections of 25 and 75 map to 100 px
        // and 300 px.
        bar.layout(0, 0, 10, 400);
        // A ratio of 0.1 times 400 px gives the 40 px travelled band at the bottom.
        bar.updateRatio(0.1f);

        Bitmap bitmap = Bitmap.createBitmap(10, 400, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        assertEquals(0xFFB4B4B4, bitmap.getPixel(5, 380)); // travelled: bottom 40 px
        assertEquals(0xFFEB2E1E, bitmap.getPixel(5, 320)); // first section, heavy: 300..400
        assertEquals(0xFF2DB84D, bitmap.getPixel(5, 100)); // second section, light: 0..300
    }
}
