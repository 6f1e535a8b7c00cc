package com.cyraren.wallpapers;

import static com.cyraren.wallpapers.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheFirstPageOfTheFullList() throws Exception {
        Activity activity = launch().get();
        RecyclerView list = rows(activity, 10);

        assertEquals("Wallpapers", title(activity));
        View row = row(list, 0);
        assertEquals("Ada Stone", text(row, R.id.user));
        assertEquals("01 January 2016", text(row, R.id.date));
        RecyclerView drawer = (RecyclerView) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        assertEquals(11, drawer.getAdapter().getItemCount());
    }
}
