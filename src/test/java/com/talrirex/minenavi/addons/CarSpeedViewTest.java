/*
 * Checks the speed badge view inside a Robolectric activity. A set speed is shown as text, and
 * starting the speed animation turns that text red and shows the ripple view. Stopping the
 * animation restores the blue text and hides the ripple again.
 */
package com.talrirex.minenavi.addons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrirex.minenavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarSpeedViewTest {

    @Test
    public void showsSpeedAndTurnsRedWhileWarning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarSpeedView speedView = new CarSpeedView(activity);
        TextView speed = speedView.findViewById(R.id.tv_speed);
        View ripple = speedView.findViewById(R.id.speed_anim_view);

        speedView.setSpeed("88");
        speedView.startSpeedAnimation();
        assertEquals("88", speed.getText().toString());
        // Colors are compared as ints. A six-digit hex string from Color.parseColor gets full
        // alpha, so "#eb2e1e" is 0xFFEB2E1E.
        assertEquals(Color.parseColor("#eb2e1e"), speed.getCurrentTextColor());
        assertEquals(View.VISIBLE, ripple.getVisibility());

        speedView.stopSpeedAnimation();
        assertEquals(Color.parseColor("#3c78ff"), speed.getCurrentTextColor());
        assertEquals(View.GONE, ripple.getVisibility());
    }
}
