/*
 * Inflates every layout in R.layout into a fresh FrameLayout under the app theme and collects the
 * failures. One run then reports every broken layout instead of stopping at the first.
 */
package com.garnonex.android.res;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garnonex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Every layout inflates with the views and tags it declares.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before any inflation so that theme attributes used by the layouts
        // resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // Reflection over R.layout's public static fields yields each layout id, and getInt(null)
        // reads the static value.
        for (Field field : R.layout.class.getFields()) {
            FrameLayout parent = new FrameLayout(activity);
            try {
                inflater.inflate(field.getInt(null), parent, true);
            } catch (Exception e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // Comparing with an empty list makes a failure print every failing layout's name with its
        // exception.
        assertEquals(new ArrayList<String>(), failed);
    }
}
