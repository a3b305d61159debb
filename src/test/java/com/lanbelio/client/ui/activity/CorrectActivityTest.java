/*
 * Drives CorrectActivity against ApiServer with user 7 saved as the login. The header text and
 * counts follow the day, week and month pages, and another user's titled screen uses the TA
 * wording. Picking a tag in the filter popup reloads every page's counts, also after the activity
 * is recreated. StudyActivityTest reuses text and chooseTag.
 */
package com.lanbelio.client.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelio.client.LaunchApp;
import com.lanbelio.client.R;
import com.lanbelio.client.util.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CorrectActivityTest {

    /**
     * Month and day are unpadded, as in 3月5日 for March 5; the value is computed once, when the
     * class loads.
     */
    static final String TODAY = new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());

    @Before
    public void setUp() throws Exception {
        LaunchApp.startServer();
        // User 7 is the saved login, so a screen opened with uid 7 shows the 我的 texts and one
        // opened with uid 9 shows the TA texts.
        LaunchApp.saveUser("7", "1", GlobalConstants.Studioid);
    }

    private ActivityController<CorrectActivity> open(String uid, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrectActivity.class)
                .putExtra("uid", uid).putExtra("title", title);
        // Returns the controller rather than the activity so that a test can recreate it; the idle
        // lets the first replies fill the screen.
        ActivityController<CorrectActivity> controller = Robolectric.buildActivity(CorrectActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the filter popup, which lists 全部 and the two tags, and taps row. */
    static void chooseTag(android.app.Activity activity, int row) {
        activity.findViewById(R.id.right_tab).performClick();
        // The application shadow records each popup that is shown; the latest one is the popup the
        // tap just opened.
        LinearLayout content = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content);
        // Row 0 is 全部 and rows 1 and 2 are the two tags, 素描 and 色彩 in these tests' assertions.
        assertEquals(3, content.getChildCount());
        content.getChildAt(row).performClick();
        // Tapping a row sends new requests, and idling applies their replies before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void headerFollowsTheSelectedPeriod() {
        CorrectActivity activity = open("7", null).get();
        assertEquals(TODAY + " 我的批改", text(activity, R.id.des));
        assertEquals("2", text(activity, R.id.num));
        assertEquals("你累计批改 3 次", text(activity, R.id.num_correct));

        activity.findViewById(R.id.week).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.viewpager.getCurrentItem());
        assertEquals("本周 " + activity.weeks + " 我的批改", text(activity, R.id.des));

        // No idle follows, so the page change must update the header at once.
        activity.viewpager.setCurrentItem(2);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1 and the header 1月 我的批改.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(month + "月 我的批改", text(activity, R.id.des));
    }

    @Test
    public void titledScreenOfAnotherUserUsesTheTStrings() {
        CorrectActivity activity = open("9", "王老师").get();
        assertEquals(TODAY + " TA的批改", text(activity, R.id.des));
        assertEquals("TA累计批改 1 次", text(activity, R.id.num_correct));
    }

    @Test
    public void tagFilterReloadsAllPages() {
        CorrectActivity activity = open("7", null).get();
        chooseTag(activity, 1);
        assertEquals("素描", text(activity, R.id.right_tab));
        assertEquals("1", text(activity, R.id.num));
        assertEquals("你累计批改 2 次", text(activity, R.id.num_correct));
        // With the first tag, the counts drop from 2 today and 3 in all to 1 and 2.
        assertEquals(1, activity.monthnum);
    }

    @Test
    public void tagFilterReachesThePagesAfterRecreate() {
        // recreate builds a new activity with new pages; the idle lets their requests reply before
        // the filter is used on them.
        CorrectActivity activity = open("7", null).recreate().get();
        shadowOf(getMainLooper()).idle();
        chooseTag(activity, 1);
        assertEquals("1", text(activity, R.id.num));
        assertEquals("你累计批改 2 次", text(activity, R.id.num_correct));
    }
}
