/*
 * Checks WheelView with a three-item sex wheel. Each slow drag is made with swipe, then time
 * passes so the wheel can scroll and settle. After each drag the test checks the current item and
 * the change callbacks.
 */
package com.ralverio.cn.svse.tongfang.wheel;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.wheel.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择（如性别）：拖动后停在最近的一项，报告当前项并通知监听；到头不再滚动。
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void dragSettlesOnTheNearestItemAndStopsAtTheEnds() throws Exception {
        AppHost host = new AppHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[]{"男", "女", "保密"}, 0, 18, 14));
        wheel.setVisibleItems(3);
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        host.pass(Duration.ofMillis(100));
        // Three visible items share the wheel's height, so one item is height / 3 pixels.
        int item = wheel.getHeight() / 3;

        // An upward drag of 0.8 item passes the halfway point, so the wheel settles on item 1.
        drag(wheel, -item * 8 / 10);
        host.pass(Duration.ofSeconds(1));
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>1]", changes.toString());

        // A drag of five items goes past the end and stops on the last item, 2.
        drag(wheel, -item * 5);
        host.pass(Duration.ofSeconds(1));
        assertEquals(2, wheel.getCurrentItem());

        // A downward drag of 0.3 item is under half, so the wheel springs back to 2 and reports no
        // change.
        drag(wheel, item * 3 / 10);
        host.pass(Duration.ofSeconds(1));
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2]", changes.toString());
    }

    /** A slow finger drag by dy pixels (negative: up), in small steps, so it is no fling. */
    private static void drag(WheelView wheel, int dy) {
        // Starts at the wheel's vertical middle and moves by dy.
        swipe(wheel, wheel.getHeight() / 2f, wheel.getHeight() / 2f + dy);
    }
}
