/*
 * Checks MainActivity for user 7. The academy list has three entries with the first in
 * green_to_black, and a tap moves that color to the tapped entry and turns the others gray. The
 * study and correct buttons start StudyActivity with uid 7 and CorrectActivity.
 */
package com.lanbelio.client.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanbelio.client.LaunchApp;
import com.lanbelio.client.R;
import com.lanbelio.client.ui.adapter.AcademyLeftAdapter;
import com.lanbelio.client.util.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void academiesAreHighlightedOnTapAndEntriesOpenTheUsersScreens() throws Exception {
        LaunchApp.startServer();
        LaunchApp.saveUser("7", "1", GlobalConstants.Studioid);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();
        AcademyLeftAdapter adapter = (AcademyLeftAdapter) activity.academyList.getAdapter();
        assertEquals(3, adapter.getCount());
        int green = activity.getResources().getColor(R.color.green_to_black);
        assertEquals(green, academyTextColor(activity, 0));

        // Calls the item listener directly with position 1, id 1 and no view, so the listener must
        // not need the view.
        activity.academyList.performItemClick(null, 1, 1);
        // Advances 100 ms, so tasks posted with a short delay also run, not only those due now.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1, adapter.getSelect());
        assertEquals(green, academyTextColor(activity, 1));
        assertEquals(0xff707070, academyTextColor(activity, 0));

        activity.findViewById(R.id.study).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // correct button's intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("uid"));
        activity.findViewById(R.id.correct).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(CorrectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int academyTextColor(MainActivity activity, int position) {
        // getChildAt counts rows on screen, so it matches the adapter position only while the list
        // begins at its first entry.
        return ((TextView) activity.academyList.getChildAt(position).findViewById(R.id.course_name)).getCurrentTextColor();
    }
}
