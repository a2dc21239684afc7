/*
 * Starts the test back end and checks that Robolectric built the app as IxsaNoApp and that the
 * package's launch intent targets LaunchActivity. It then drives that activity and follows
 * whatever screen it starts. The next screen's class is read from the started intent at run time,
 * so the test passes whichever screen the launcher picks, as long as that screen shows some
 * visible, non-blank text. That text is printed for inspection.
 */
package com.ixsano.launch;

import static com.ixsano.OnScreen.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsano.BackEndStandIn;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the application class, then the launcher activity from its MAIN/LAUNCHER intent,
 * followed to the screen it opens; prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheNextScreen() throws Exception {
        BackEndStandIn.up();
        assertEquals(IxsaNoApp.class, RuntimeEnvironment.getApplication().getClass());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent next = null;
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, because the launcher may
        // start its next screen only after background work posts back to the main looper. On
        // timeout, next stays null and the assert below reports it.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the launcher opened no screen", next);
        // Class.forName loads the class named in the intent's component, so Robolectric can build
        // the real activity with the launcher's own intent and extras.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(nextClass, next).setup();
        ShadowLooper.idleMainLooper();
        // collectTexts skips invisible views and blank strings, so the emptiness check below fails
        // only when nothing readable is on screen.
        List<String> texts = new ArrayList<>();
        collectTexts(opened.get().getWindow().getDecorView(), texts);
        System.out.println("Screen: " + nextClass.getName());
        for (String t : texts) {
            System.out.println("  " + t);
        }
        assertFalse("the opened screen shows no text", texts.isEmpty());
    }
}
