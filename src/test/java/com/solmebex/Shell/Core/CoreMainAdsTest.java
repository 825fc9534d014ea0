/*
 * Exercises CoreMain's static ad calls the way a host game makes them. start() launches
 * UnityPlayerActivity, registers it with CoreMain and allows ads with setCanShow(true). Splash,
 * interstitial, banner and reward ads are then shown through CoreMain. A shared Handler.Callback
 * checks that arg1 is 1 and records each message's what code, so each test asserts the exact
 * sequence the SDK sent: here 1 on show, 3 on close and -1 for a position with no ad. Views are
 * found in the decor view or in a caller's FrameLayout, and the main looper is advanced by hand to
 * drive countdowns and refreshes.
 */
package com.solmebex.Shell.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.view.BannerView;
import com.ixlarex.prot.libs.view.VideoActivity;
import com.valtebex.hcrzzwz.vivo.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.SdkTest;

/** CoreMain's ad calls as a host app makes them, with the app's own start and the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreMainAdsTest extends SdkTest {
    private ActivityController<UnityPlayerActivity> controller;
    private Activity activity;
    /**
     * The what codes received, in order. They are compared as exact lists, so an unexpected extra
     * message fails the test.
     */
    private final List<Integer> heard = new ArrayList<>();
    /**
     * Returning true tells the Handler the message was handled by this callback.
     */
    private final Handler.Callback callback = msg -> {
        assertEquals(1, msg.arg1);
        heard.add(msg.what);
        return true;
    };

    private void start() throws Exception {
        waitForAdList();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        CoreMain.setActivity(activity);
        // Without this call CoreMain shows nothing, as the last test proves by passing false.
        CoreMain.setCanShow(true);
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void splashShowsItsImageCountsDownAndSkipCloses() throws Exception {
        // A splash with no command still shows; a click then only counts.
        server.getData().getJSONArray("adList").getJSONObject(0).getJSONObject("splashInfo").remove("cmdInfos");
        start();
        // The decor's child count is taken first, so the splash can be found as the one view added
        // at that index.
        int views = decor().getChildCount();
        CoreMain.showOpenAd(1, callback);
        waitFor(() -> decor().getChildCount() == views + 1);
        assertEquals(List.of(1), heard);
        // The splash layout is the first child of the added container: its child 0 is the image
        // and child 1 the skip text.
        ViewGroup ad = (ViewGroup) ((ViewGroup) decor().getChildAt(views)).getChildAt(0);
        ImageView image = (ImageView) ad.getChildAt(0);
        // The bitmap's width is checked against the image file the server serves.
        assertEquals(36, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TextView skip = (TextView) ad.getChildAt(1);
        // The skip text ends in the seconds left. It reads 3 at show and 2 after the looper is
        // advanced one second, so the countdown runs on the main looper.
        assertEquals("点击跳过3", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("点击跳过2", skip.getText().toString());
        // Skip closes the splash at once: code 3 arrives, and the decor returns to its earlier
        // child count.
        skip.performClick();
        assertEquals(List.of(1, 3), heard);
        assertEquals(views, decor().getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() throws Exception {
        start();
        int views = decor().getChildCount();
        // cacheAd loads an interstitial ahead of time. showInsertnAd then shows it straight away,
        // which is why code 1 is already heard without waiting.
        CoreMain.cacheAd();
        waitFor(CoreMain::isCacheAd);
        CoreMain.showInsertnAd(2, callback);
        assertEquals(List.of(1), heard);
        ViewGroup ad = (ViewGroup) ((ViewGroup) decor().getChildAt(views)).getChildAt(0);
        // Child 1 of the interstitial layout closes it.
        ad.getChildAt(1).performClick();
        assertEquals(List.of(1, 3), heard);
        assertEquals(views, decor().getChildCount());
        // Right after the close, isCacheAd is true again, so closing starts caching the next
        // interstitial.
        assertTrue("the next one is loading (from the cache)", CoreMain.isCacheAd());
    }

    /**
     * Shows the banner for position 3 in the given frame. CoreMain adds an inflated FrameLayout at
     * the frame's bottom centre with the BannerView inside. The BannerView gets its single child
     * only once the ad has loaded, so this waits for it before returning.
     */
    private BannerView showBanner(FrameLayout frame) throws Exception {
        CoreMain.showUnityBannerAd(3, frame);
        FrameLayout inflated = (FrameLayout) frame.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) inflated.getLayoutParams()).gravity);
        BannerView banner = (BannerView) inflated.getChildAt(0);
        waitFor(() -> banner.getChildCount() == 1);
        return banner;
    }

    @Test
    public void iconBannerShowsInTheFrameAndCloses() throws Exception {
        start();
        BannerView banner = showBanner(new FrameLayout(activity));
        ViewGroup root = (ViewGroup) banner.getChildAt(0);
        // The icon layout has seven children: child 2 shows the app title, and clicking child 4
        // hides the whole banner.
        assertEquals(7, root.getChildCount());
        assertEquals("Banner game", ((TextView) root.getChildAt(2)).getText().toString());
        root.getChildAt(4).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bigImageBannerShowsItsImageAndRefreshesUntilItsScreenCloses() throws Exception {
        // viewType 2 switches b1 to the big-image layout, which has four children.
        server.getData().getJSONArray("adList").getJSONObject(2).getJSONObject("bannerInfo").put("viewType", 2);
        start();
        FrameLayout frame = new FrameLayout(activity);
        // This frame is attached to the activity's content, so the banner lives in the window that
        // the later destroy closes.
        activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        BannerView banner = showBanner(frame);
        ViewGroup root = (ViewGroup) banner.getChildAt(0);
        assertEquals(4, root.getChildCount());
        assertEquals(96, ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        // After 30 s on the looper the banner holds a new root view, so it refreshes on a timer.
        // After the activity is destroyed, another 30 s leaves the root unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(root, banner.getChildAt(0));
        root = (ViewGroup) banner.getChildAt(0);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertSame("no refresh once the screen is closed", root, banner.getChildAt(0));
    }

    @Test
    public void rewardVideoPlaysAndItsEndReachesTheCallback() throws Exception {
        start();
        CoreMain.cacheRewardAd();
        waitFor(CoreMain::isCacheRewardAd);
        // The cached video is named by the MD5 of its URL with no extension, unlike the APK in
        // AdFilesTest.
        File video = new File(GlobalConst.mResRootPath + CryptoManager.getMD5(server.getUrl() + "files/video.mp4"));
        assertTrue(video.exists());
        CoreMain.showRewardAd(callback);
        // showRewardAd only starts an intent, so the test builds VideoActivity from that intent
        // itself. Code 1 arrives once the player is set up.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        assertEquals(List.of(1), heard);
        VideoView view = (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        // Calling the completion listener directly plays the part of the video ending: it sends
        // code 3 and finishes the player.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(List.of(1, 3), heard);
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void nothingShowsBeforeSetCanShowAndAPositionWithNoAdGetsMinus1() throws Exception {
        server.getData().getJSONArray("adList").remove(0);
        start();
        CoreMain.setCanShow(false);
        // With "0" as the second argument, as for position 8, the id is not kept and getEvAd
        // reports an empty one. With "1" the id is stored.
        CoreMain.setAdInInfo(7, "1", "1", "2", "", "", "no_such_pos");
        CoreMain.setAdInInfo(8, "0", "1", "2", "", "", "ignored");
        assertEquals("no_such_pos", CoreMain.getEvAd(7, 1).m_QuanminId);
        assertEquals("", CoreMain.getEvAd(8, 1).m_QuanminId);
        CoreMain.showOpenAd(7, callback);
        CoreMain.showRewardAd(callback);
        CoreMain.showUnityBannerAd(3, new FrameLayout(activity));
        // The sleep and idle give background work and posted messages time to run, so an empty log
        // means nothing was sent, not merely nothing yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        // No detail request went out either, so blocked calls do not even start loading.
        assertTrue(server.received("3002").isEmpty());

        CoreMain.setCanShow(true);
        CoreMain.showOpenAd(7, callback);
        // Once ads are allowed, a position whose id matches no ad answers -1 during the call
        // itself.
        assertEquals(List.of(-1), heard);
    }
}
