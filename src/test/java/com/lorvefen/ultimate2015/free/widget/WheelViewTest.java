/*
 * Drives a WheelView with three items through real touch drags and records, in order, its change
 * events and its scroll start and finish events. The test checks that a tiny drag does nothing and
 * that drags past either end stop at the first or last item.
 */
package com.lorvefen.ultimate2015.free.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorvefen.ultimate2015.free.WeaponFightTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void dragMovesWithinBoundsAndTellsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WheelView wheel = new WheelView(activity, null);
        wheel.setAdapter(new WheelAdapter() {
            public int getItemsCount() {
                return 3;
            }

            public String getItem(int index) {
                return "item" + index;
            }

            public int getMaximumLength() {
                return 5;
            }
        });
        // Attached with wrap content, so the wheel is laid out before it gets touches.
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final List<String> calls = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                calls.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
                calls.add("started");
            }

            public void onScrollingFinished(WheelView w) {
                calls.add("finished");
            }
        });

        WeaponFightTest.drag(wheel, 100, 110);
        // A 10-pixel drag is too small to start a scroll and changes nothing.
        assertEquals(List.of(), calls);

        WeaponFightTest.drag(wheel, 0, 500);
        // Dragging down 500 from item 0 cannot go below the first item, so scrolling starts and
        // finishes with no change event.
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(List.of("started", "finished"), calls);

        calls.clear();
        WeaponFightTest.drag(wheel, 2000, 0);
        // Dragging up 2000 stops at the last of the three items, reported as one change from 0 to
        // 2 between start and finish.
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(List.of("started", "0>2", "finished"), calls);
    }
}
