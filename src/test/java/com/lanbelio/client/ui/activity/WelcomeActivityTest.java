/*
 * Checks where WelcomeActivity sends each saved login state. A matching studio goes to
 * MainActivity and loads the user's name, function list and emoji tables, and a stale studio or no
 * user goes to RoleSelectActivity. An unfinished setup goes to LoginNextActivity with a type and,
 * when there is no user, the auth code.
 */
package com.lanbelio.client.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanbelio.client.LaunchApp;
import com.lanbelio.client.im.emoj.FaceConversionUtil;
import com.lanbelio.client.im.emoj.custom.CustomFaceConversionUtil;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity welcome;

    @Before
    public void setUp() throws Exception {
        LaunchApp.startServer();
    }

    /**
     * The two idled seconds cover the welcome screen's delayed steps; it must finish itself, and
     * the intent it started is returned.
     */
    private Intent launch() {
        welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void loggedInUserGoesToMainWithMeFunctions() throws Exception {
        LaunchApp.saveUser("7", "1", GlobalConstants.Studioid);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("林晓", GlobalConstants.userName);
        // The function names for user type 1 are kept as a serialized list in the mefunction file
        // of the app's files directory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(welcome.getFilesDir(), "mefunction")))) {
            assertEquals(Arrays.asList("学习", "图库"), in.readObject());
        }
        // The test thread sleeps while the face tables fill elsewhere, waiting up to 100 × 20 ms =
        // 2 s; it checks only the custom table.
        for (int i = 0; i < 100 && CustomFaceConversionUtil.getInstace().faces.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("emoji_smile", FaceConversionUtil.getInstace().faces.get("[微笑]"));
        assertEquals("custom_cheer", CustomFaceConversionUtil.getInstace().faces.get("[加油]"));
    }

    @Test
    public void staleStudioOrNoUserGoesToRoleSelect() {
        LaunchApp.saveUser("7", "1", "another studio");
        assertEquals(RoleSelectActivity.class.getName(), launch().getComponent().getClassName());
        // A stale studio also clears the saved userid to an empty string.
        assertEquals("", SpUtils.getString("userid", null));

        LaunchApp.saveUser("", "", "");
        assertEquals(RoleSelectActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void unfinishedSetupGoesToLoginNext() {
        LaunchApp.saveUser("7", "-1", GlobalConstants.Studioid);
        Intent next = launch();
        assertEquals(LoginNextActivity.class.getName(), next.getComponent().getClassName());
        // userType -1 marks an unfinished setup and gives type 1.
        assertEquals(1, next.getIntExtra("type", -1));

        LaunchApp.saveUser("", "", GlobalConstants.Studioid);
        GlobalConstants.auth_code = "A7";
        next = launch();
        // With no user, the type is 0 and the auth code set on GlobalConstants is passed along.
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("A7", next.getStringExtra("auth_code"));
    }
}
