/*
 * Runs the game's UnityPlayerActivity under Robolectric once the SDK has its ad list, and checks
 * what reaches Unity through the log lines recorded under UnityPlayer.TAG. Ads are requested with
 * showMyAd and a type string, and time is driven by advancing the main looper. This makes the
 * startup delays visible: an interstitial ready after about three seconds, and a banner container
 * added after ten. The needsure operate entry in the server data decides whether Unity hears of an
 * interstitial on show or only on click. Two recursive helpers search the window's view tree for a
 * view by type or by text.
 */
package com.valtebex.hcrzzwz.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.solmebex.Shell.Core.CoreMain;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.SdkTest;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest extends SdkTest {
    /**
     * The log line that tells Unity an ad is complete. Tests count it to see exactly how often it
     * was sent.
     */
    private static final String DONE = "UnitySendMessage AndroidHelper AdCompleteCallback 1";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    /** Starts the app as Android does, once the SDK has its operates from the ad server stand-in. */
    private void launch() throws Exception {
        waitForAdList();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> unityLog() {
        return logFor(UnityPlayer.TAG);
    }

    /**
     * Collects messages from Robolectric's ShadowLog in order. The log keeps growing, so tests
     * read it again after each step.
     */
    private static List<String> logFor(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Only exact matches count, so a line with any extra text is ignored.
     */
    private static int count(List<String> lines, String line) {
        int n = 0;
        for (String l : lines) {
            if (l.equals(line)) n++;
        }
        return n;
    }

    /**
     * Moves the main looper's clock forward and runs whatever was posted within that time. Every
     * timed step below relies on this.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void startInitsTheSdkAndShowsUnity() throws Exception {
        launch();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(CoreMain.m_isInit);
        assertEquals(activity.getApplicationContext(), CoreMain.getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // find searches the whole decor tree, so null means there is no Toolbar anywhere in the
        // window.
        assertNull("no title bar over the game", find(decor(), Toolbar.class));
        int[] at = new int[2];
        content.getChildAt(0).getLocationInWindow(at);
        // The game view's top sits at y 0 in the window, so nothing is laid out above it.
        assertEquals(0, at[1]);
        // Checks the highest bit of the window's flags.
        assertTrue((activity.getWindow().getAttributes().flags & Integer.MIN_VALUE) != 0);
        assertTrue(unityLog().contains("start"));
        assertTrue(unityLog().contains("resume"));
    }

    @Test
    public void interstitialTellsUnityOnShowWhenNeedsureIs0AndAddsSplashWithDoubleKP() throws Exception {
        launch();
        int views = decor().getChildCount();
        // This first call comes before any interstitial is ready, so Unity hears nothing. After 3
        // s more, a second call shows the dialog and sends the done line at once.
        activity.showMyAd("3");
        idleFor(100);
        assertEquals("nothing ready before 3 s", 0, count(unityLog(), DONE));
        idleFor(3000);
        activity.showMyAd("3");
        idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(unityLog(), DONE));
        // Type 3 adds no view to the decor, while a type 2 call right after adds one.
        assertEquals("no splash for 3", views, decor().getChildCount());

        idleFor(100);
        activity.showMyAd("2");
        assertEquals("doubleKP 1 adds a splash for 2", views + 1, decor().getChildCount());
    }

    @Test
    public void interstitialTellsUnityOnClickWhenNeedsureIs1() throws Exception {
        // Replaces the operate list with needsure set to 1, so the done line waits for a click.
        server.getData().put("operate", new JSONArray("[{\"key\":\"needsure\",\"value\":1}]"));
        launch();
        int views = decor().getChildCount();
        // 3.1 s gives the interstitial time to load before it is asked for.
        idleFor(3100);
        activity.showMyAd("4");
        idleFor(100);
        assertEquals("doubleKP 0: no splash", views, decor().getChildCount());
        assertEquals(0, count(unityLog(), DONE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view in the dialog with text AD is clicked as a user would, and only then is the
        // done line sent.
        TextView ad = findText((ViewGroup) dialog.getWindow().getDecorView(), "AD");
        ad.performClick();
        idleFor(100);
        assertEquals(1, count(unityLog(), DONE));
    }

    @Test
    public void failedInterstitialLoadIsTriedAgainLaterAndUnityHearsOnlyOfTheLoadItAskedFor() throws Exception {
        launch();
        // Removing the active network makes loads fail. Over 20 s the vivo tag gets two reason
        // lines, one per failed attempt, so loading is retried.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idleFor(20000);
        assertEquals("the loads at 3 s and 14 s failed", 2, countPrefix(logFor("vivo"), "reason:"));
        assertEquals("no ad was asked for", 0, count(unityLog(), DONE));
        // No done line was sent while Unity asked for nothing. After this request one arrives
        // within a second, even though loading had failed.
        activity.showMyAd("3");
        idleFor(1000);
        assertEquals(1, count(unityLog(), DONE));
    }

    /**
     * Depth-first search for the first view of the given type below group. Each child is checked
     * before its own children, and group itself is never tested.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return child;
            View found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string. A child's subtree is
     * searched before the next sibling.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return (TextView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextView found = findText((ViewGroup) group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashTellsUnityWhenDismissed() throws Exception {
        launch();
        int views = decor().getChildCount();
        // Type 1 adds its splash to the decor at once. The done line comes only when the splash is
        // dismissed about three seconds later, and that also removes the view.
        activity.showMyAd("1");
        assertEquals(views + 1, decor().getChildCount());
        idleFor(100);
        assertEquals(0, count(unityLog(), DONE));
        idleFor(3000);
        assertEquals(views, decor().getChildCount());
        assertEquals(1, count(unityLog(), DONE));
    }

    @Test
    public void bannerContainerComesTenSecondsAfterStart() throws Exception {
        launch();
        UnityPlayer unity = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // At 9 s the game view has no children; by 10.1 s its first child is the container,
        // holding an AD label.
        idleFor(9000);
        assertEquals(0, unity.getChildCount());
        idleFor(1100);
        FrameLayout container = (FrameLayout) unity.getChildAt(0);
        assertEquals(81, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void exitDialogCancelKeepsAndConfirmFinishes() throws Exception {
        launch();
        // Exit and doback each open a dialog. The negative button leaves the activity running, and
        // the positive one finishes it.
        activity.Exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(activity.isFinishing());
        activity.doback();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startShockVibratesWithThePattern() throws Exception {
        launch();
        long[] pattern = {0, 200, 100, 300};
        // The second argument reaches the vibrator as the repeat index, which the shadow reports
        // back.
        activity.StartShock(pattern, 1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void lifecycleAndEventsReachUnity() throws Exception {
        launch();
        // Level 10 does not send lowMemory to Unity, while 15 does.
        activity.onTrimMemory(10);
        assertFalse(unityLog().contains("lowMemory"));
        activity.onTrimMemory(15);
        assertTrue(unityLog().contains("lowMemory"));
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // The same instance after the change means the activity was not recreated, so Unity gets
        // configurationChanged and no quit.
        controller.configurationChange(rotated);
        assertSame("a rotation keeps the activity", activity, controller.get());
        assertEquals(1, countPrefix(unityLog(), "configurationChanged"));
        assertFalse(unityLog().contains("quit"));
        activity.onWindowFocusChanged(true);
        assertTrue(unityLog().contains("windowFocusChanged true"));
        // The key and the touch are each consumed and forwarded as one injectEvent line, which
        // gives the count of 2 below.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // Destroying the activity logs pause, stop and quit to Unity.
        controller.pause().stop().destroy();
        List<String> log = unityLog();
        assertTrue(log.contains("pause"));
        assertTrue(log.contains("stop"));
        assertTrue(log.contains("quit"));
        assertEquals(2, countPrefix(log, "injectEvent"));
    }

    /**
     * Matches the prefix followed by a space, so lines with arguments, such as
     * configurationChanged with its values, count while the bare word on its own does not.
     */
    private static int countPrefix(List<String> lines, String prefix) {
        int n = 0;
        for (String l : lines) {
            if (l.startsWith(prefix + " ")) n++;
        }
        return n;
    }
}
