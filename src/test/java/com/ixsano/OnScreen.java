package com.ixsano;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests read off a screen, and their bounded wait for a job's answer. */
public final class OnScreen {

    private OnScreen() {
    }

    /**
     * Answers the ad-id service that each app start's Facebook install ping binds and waits for without end: unanswered,
     * every test keeps one AsyncTask pool thread, and after some twenty tests the screens' AsyncTasks never run.
     */
    public static void answerAdIdService(android.app.Application app) {
        for (android.content.ServiceConnection c : new java.util.ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (c.getClass().getName().endsWith("GoogleAdServiceConnection")) {
                c.onServiceConnected(null, new android.os.Binder());
            }
        }
    }

    /** The texts the visible views under view show, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Adds the non-blank texts the visible views under view show, trimmed, to out. */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view under root that shows text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view that shows text, as a finger does: its nearest parent that takes the tap. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        assertTrue(text + " takes no tap", view.hasOnClickListeners());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The HTML the web views under view were handed. */
    public static String webData(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            out.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            out.append(shadowOf((WebView) view).getLastLoadData().data);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(webData(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Runs the main looper until done holds, ten seconds at most; tells whether it held. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return done.getAsBoolean();
    }
}
