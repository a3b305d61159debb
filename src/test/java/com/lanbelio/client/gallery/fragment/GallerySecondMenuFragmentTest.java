/*
 * Checks the gallery sort menu. With ApiServer's data, MainActivity shows one tab per sort and a
 * list page per tab, and a tapped tab selects and recolors its page. A fragment given null or no
 * sorts hides the menu and shows its no-data view.
 */
package com.lanbelio.client.gallery.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelio.client.LaunchApp;
import com.lanbelio.client.R;
import com.lanbelio.client.gallery.bean.GallerySort;
import com.lanbelio.client.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallerySecondMenuFragmentTest {

    @Test
    public void oneTabPerSortAndEachPageListsItsItems() throws Exception {
        LaunchApp.startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the replies queued during setup, so the menu and pages are built before the checks.
        shadowOf(getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.menu);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, menu.getChildCount());
        assertEquals("名师范画", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("[静物, 人像]", items(pager, 0));

        // Tapping the second tab must move the pager to page 1 and give that tab the
        // green_to_black color.
        menu.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.green_to_black), ((TextView) menu.getChildAt(1)).getCurrentTextColor());
        assertEquals("[苹果与陶罐, 海边落日]", items(pager, 1));
    }

    private static String items(ViewPager pager, int page) {
        // Asks the adapter for the object of that page, expected to be a Fragment whose view is
        // already created.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        ArrayList<Object> items = new ArrayList<>();
        // ListView positions count header rows first, so starting at the header count skips them;
        // with one header and two items, getCount is 3 and positions 1 and 2 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        // Yields text such as "[静物, 人像]", which relies on each item's toString being its name.
        return items.toString();
    }

    @Test
    public void noSortsShowsTheNoDataView() {
        // The same checks run once for a null list and once for an empty one.
        for (ArrayList<GallerySort> sorts : Arrays.asList(null, new ArrayList<GallerySort>())) {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            GallerySecondMenuFragment fragment = new GallerySecondMenuFragment();
            fragment.setGallerySorts(sorts);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            // Runs the commit now, so the fragment's view exists before it is inspected.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.menuFrame).getVisibility());
            assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.nodata).getVisibility());
        }
    }
}
