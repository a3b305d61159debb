/*
 * Test-side launcher and shared setup. startServer brings up ApiServer and makes io work
 * synchronous, and saveUser writes a previous login into preferences. launch starts at the
 * launcher screen and follows each activity that the current one starts, printing the visible
 * texts of each. Other tests call startServer and saveUser before building their activities.
 */
package com.lanbelio.client;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.SpUtils;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.ApiServer;

/**
 * Starts the app as its host does: mvn -q test -Dtest=LaunchApp [-Duserid=7 -DuserType=1 -Dstudio=1]
 * Prints each screen it passes with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Starts the stub API server once a JVM; io work then runs in place, so idling the main looper delivers answers. */
    public static void startServer() throws IOException {
        // The system property marks the server as running for the whole JVM, so a later test class
        // does not try to bind port 8765 again, which would throw.
        if (System.getProperty("stub.api") == null) {
            ApiServer.start(8765, Paths.get("stubs/server/api-data.tsv"));
            System.setProperty("stub.api", "started");
        }
        // Work subscribed on Schedulers.io() then runs on the calling thread, so replies are
        // already posted to the main looper when a test idles it.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    /** What a previous login leaves behind, loaded as App loads it. */
    public static void saveUser(String userid, String userType, String studio) {
        SpUtils.putString("userid", userid);
        SpUtils.putString("userType", userType);
        SpUtils.putString("artstudio_studio_id", studio);
        GlobalConstants.loadUser();
    }

    @Test
    public void launch() throws Exception {
        startServer();
        // A missing property becomes an empty string, the state with no earlier login.
        saveUser(System.getProperty("userid", ""), System.getProperty("userType", ""), System.getProperty("studio", ""));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Advances the paused main looper by two seconds of fake time, running replies and
            // delayed tasks due by then before the screen is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + screen.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Pops the next intent this activity started; it is null when none was started, which
            // ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // isShown also checks the visibility of every ancestor; anything that is not a printable
        // TextView is searched depth-first if it is a group.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
