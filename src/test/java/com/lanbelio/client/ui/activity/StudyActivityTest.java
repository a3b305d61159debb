/*
 * Drives StudyActivity against ApiServer with user 7 saved as the login. Header text and tab
 * colors follow the pages, and the second tag in the filter reloads the counts. An image returned
 * as picked is uploaded and counted on the day page, also after recreation. A later result with an
 * id and a description updates that record's text.
 */
package com.lanbelio.client.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.lanbelio.client.ui.activity.CorrectActivityTest.TODAY;
import static com.lanbelio.client.ui.activity.CorrectActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanbelio.client.LaunchApp;
import com.lanbelio.client.R;
import com.lanbelio.client.bean.Record;
import com.lanbelio.client.util.GlobalConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.bean.ImageResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    /**
     * Set by open and replaced after recreate, since the recreated screen is a new instance.
     */
    private StudyActivity activity;

    @Before
    public void setUp() throws Exception {
        LaunchApp.startServer();
        LaunchApp.saveUser("7", "1", GlobalConstants.Studioid);
    }

    private ActivityController<StudyActivity> open(String uid) {
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("uid", uid)).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void headerFollowsTheSelectedPeriod() {
        open("7");
        assertEquals(TODAY + " 我的学习", text(activity, R.id.des));
        assertEquals("你累计学习 2 次", text(activity, R.id.num_correct));

        activity.viewpager.setCurrentItem(2);
        assertEquals(activity.months + " 我的学习", text(activity, R.id.des));
        // On the month page, neither the day tab nor the week tab keeps the highlight color.
        int plain = activity.getResources().getColor(R.color.correct_text_color);
        assertEquals(plain, activity.day.getCurrentTextColor());
        assertEquals(plain, activity.week.getCurrentTextColor());
    }

    @Test
    public void tagFilterReloadsAllPages() {
        open("7");
        // Row 2 is the second tag, 色彩: no study today and one in all.
        CorrectActivityTest.chooseTag(activity, 2);
        assertEquals("色彩", text(activity, R.id.right_tab));
        assertEquals("0", text(activity, R.id.num));
        assertEquals("你累计学习 1 次", text(activity, R.id.num_correct));
    }

    private Intent selected(File image) throws Exception {
        // Three bytes keep the upload body non-empty; ApiServer's upload answers status 1 and adds
        // no row for an empty body.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The picked images travel as an ArrayList of ImageResult under select_result, the key
        // these tests expect the activity to read.
        return new Intent().putExtra("select_result", new ArrayList<>(Collections.singletonList(new ImageResult(image.getPath()))));
    }

    @Test
    public void uploadAfterRecreateReachesTheShownDayPage() throws Exception {
        // open stored the activity from before recreate, so the field is set again to the new one.
        activity = open("9").recreate().get();
        shadowOf(getMainLooper()).idle();
        int before = activity.daynum;
        // Request code 30 with RESULT_OK delivers the picked image; after the upload's reply, the
        // day count must show one more, so 4 would become 5.
        activity.onActivityResult(30, Activity.RESULT_OK, selected(File.createTempFile("sketch", ".png")));
        shadowOf(getMainLooper()).idle();
        assertEquals(String.valueOf(before + 1), text(activity, R.id.num));
    }

    @Test
    public void uploadedImageCountsOnTheDayPage() throws Exception {
        open("9");
        int before = activity.daynum;
        File image = File.createTempFile("sketch", ".png");
        activity.onActivityResult(30, Activity.RESULT_OK, selected(image));
        shadowOf(getMainLooper()).idle();
        assertEquals(String.valueOf(before + 1), text(activity, R.id.num));
        // The first page fragment holds the day list, and the new record is that list's first
        // item.
        ListView list = (ListView) activity.fragments.get(0).getView().findViewById(R.id.list);
        Record study = (Record) list.getAdapter().getItem(0);
        assertEquals(image.getName(), study.toString());

        // Request code 0 returns a description for the record with that id; the asserts run
        // without idling, so the record's text must change at once to name, newline, description.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("id", study.id).putExtra("desc", "明暗交界线很清楚"));
        assertEquals(image.getName() + "\n明暗交界线很清楚", list.getAdapter().getItem(0).toString());
    }
}
