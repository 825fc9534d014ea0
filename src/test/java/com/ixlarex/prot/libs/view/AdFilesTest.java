/*
 * Drives the SDK's interstitial, splash and banner views end to end under Robolectric against the
 * ad server that SdkTest provides. Each test first edits the server's JSON data, then calls
 * start(), which waits for the ad list and hands CoreMain a freshly set-up activity. Ads are then
 * loaded, shown and clicked, either through the overlay the SDK adds to the decor view or through
 * a banner's root view. Results are read back from started intents, from files under
 * GlobalConst.mResRootPath, from the per-ad counters in AdOptInfoManager and from the requests the
 * server logged.
 */
package com.ixlarex.prot.libs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.data.AdOptInfo;
import com.ixlarex.prot.libs.data.DataManager;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.solmebex.Shell.Core.CoreMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adserver.SdkTest;

/** The SDK's views, their downloads and clicks, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFilesTest extends SdkTest {
    /**
     * The application's shadow records activities started through the application context, which
     * is where the installer intent for a downloaded APK appears. URL and app opens are read from
     * the activity's shadow instead.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private Activity activity;

    /** Once the SDK has its ad list, starts an activity for the views. */
    private void start() throws Exception {
        waitForAdList();
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist before any ad view attaches to them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreMain.setActivity(activity);
    }

    /**
     * Treats the last child of the decor view as the container the ad added on show, and that
     * container's first child as the ad's layout. It is only meaningful after an ad has added its
     * view.
     */
    private ViewGroup overlay() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (ViewGroup) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
    }

    /**
     * Scans AdOptInfoManager's list linearly for the ad id. When the id has no entry, it returns a
     * new AdOptInfo rather than null, so the getters in the assertions can always be called.
     */
    private static AdOptInfo counts(String id) {
        for (AdOptInfo info : AdOptInfoManager.getInstance().m_AdOptInfos) {
            if (info.getAdId().equals(id)) return info;
        }
        return new AdOptInfo();
    }

    /**
     * Shared path for both APK tests: it loads at insert_pos, waits until the ad can show, shows
     * it and clicks the ad layout. That click runs the command of i1, entry 1 of adList.
     */
    private void showInterstitialAndClickIt() throws Exception {
        start();
        InterstitialAd ad = new InterstitialAd(activity, "insert_pos");
        ad.loadAd();
        waitFor(ad::canShow);
        ad.show();
        overlay().getChildAt(0).performClick();
    }

    @Test
    public void apkAdIsDownloadedOnClickThenInstalledThroughTheFileProvider() throws Exception {
        showInterstitialAndClickIt();
        // The download completes asynchronously, so the test waits until some activity has been
        // started instead of asserting right after the click.
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.valtebex.hcrzzwz.vivo.fileprovider", install.getData().getAuthority());
        // The APK is stored under the resource root, named by the MD5 of its full URL plus .apk. A
        // length of 17 bytes checks that the whole file the server sent was written.
        String apk = GlobalConst.mResRootPath + CryptoManager.getMD5(server.getUrl() + "files/game.apk") + ".apk";
        assertEquals(17, new File(apk).length());
        assertEquals(1, counts("i1").getApkStartDown());
        assertEquals(1, counts("i1").getApkDownSuc());

        // This second click happens with the file already present. The start-download counter
        // stays at 1, so no new download begins, while the setup counter reaches 2 because each
        // click counts one install.
        overlay().getChildAt(0).performClick();
        assertNotNull("with the APK there the installer opens at once", shadowApp.getNextStartedActivity());
        assertEquals(1, counts("i1").getApkStartDown());
        assertEquals(2, counts("i1").getApkStartSetup());
    }

    @Test
    public void apkTheServerLacksCountsAFailedDownloadAndOpensNoInstaller() throws Exception {
        // Points i1's command at a name missing from the files folder, so serveFile answers 404.
        server.getData().getJSONArray("adList").getJSONObject(1).getJSONObject("interstitialInfo")
                .getJSONObject("cmdInfos").put("cmdPara", server.getUrl() + "files/missing.apk");
        showInterstitialAndClickIt();
        // The test waits on the failure counter, because a failed download starts no activity to
        // wait for.
        waitFor(() -> counts("i1").getApkDownFail() == 1);
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(0, counts("i1").getApkDownSuc());
    }

    @Test
    public void urlAdOpensTheUrlWithHttpAdded() throws Exception {
        start();
        SplashAd ad = new SplashAd(activity, "splash_pos");
        ad.loadAd();
        waitFor(() -> ad.hasLoaded);
        overlay().getChildAt(0).performClick();
        // The URL intent is started from the activity, so the activity's shadow holds it, not the
        // application's.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.com/splash", open.getDataString());
    }

    @Test
    public void appAdOpensAnInstalledAppAndCountsAFailureOtherwise() throws Exception {
        start();
        // The listener is null here, and the banner still loads.
        BannerView banner = new BannerView(activity, "banner_pos", null);
        banner.loadAd();
        waitFor(() -> banner.rootView != null);
        // Child 1 of the banner root runs b1's command. With com.example.bannergame not yet known
        // to the package manager, the click counts one URL failure.
        banner.rootView.getChildAt(1).performClick();
        assertEquals(1, counts("b1").getUrlFailTimes());

        ComponentName main = new ComponentName("com.example.bannergame", "com.example.bannergame.Main");
        // Registers a main launcher activity for the package in the shadow package manager, so the
        // SDK can resolve a launch intent for it on the second click.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        banner.rootView.getChildAt(1).performClick();
        assertEquals("com.example.bannergame", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // The count is still 1: a successful launch adds no failure.
        assertEquals(1, counts("b1").getUrlFailTimes());
    }

    @Test
    public void cachedDetailIsUsedWhileItsVersionIsCurrent() throws Exception {
        // As an earlier run left them: details of i1 and s1 at version 1. The list now carries s1 at 2.
        HashMap<String, AdInfo> cache = new HashMap<>();
        // Builds AdInfo objects from the server's full entries 0 (s1) and 1 (i1), giving i1 a
        // title that marks it as the cached copy.
        for (int i = 0; i < 2; i++) {
            JSONObject ad = server.getData().getJSONArray("adList").getJSONObject(i);
            if (i == 1) ad.getJSONObject("interstitialInfo").put("title", "Cached title");
            AdInfo info = AdInfo.setByJsonString(ad.toString());
            cache.put(info.mId, info);
        }
        // s1's version in the server list is raised after caching, which makes its cached detail
        // stale, while i1's still matches. i1's server title also changes, so reading "Cached
        // title" later shows the cache was used.
        server.getData().getJSONArray("adList").getJSONObject(0).put("adVersion", 2);
        server.getData().getJSONArray("adList").getJSONObject(1).getJSONObject("interstitialInfo").put("title", "New title");
        // The cache is written before start(), so the SDK already has it when the ad list arrives.
        DataManager.getInstance().writeAdList(app, cache);
        start();

        InterstitialAd insert = new InterstitialAd(activity, "insert_pos");
        insert.loadAd();
        SplashAd splash = new SplashAd(activity, "splash_pos");
        splash.loadAd();
        waitFor(() -> insert.canShow() && splash.hasLoaded);
        assertEquals("Cached title", insert.mAdInfo.mInterstitialInfo.mTitle);
        List<String> asked = new ArrayList<>();
        // 3002 is the detail request that the server answers through findAd. Only s1 is asked for,
        // so i1's detail came solely from the cache.
        for (JSONObject request : server.received("3002")) asked.add(request.getString("id"));
        assertEquals(List.of("s1"), asked);
    }

    @Test
    public void fileTheServerLacksMakesTheLoadFail() throws Exception {
        // Banner b1's icon now points at a file the server lacks, so its download gets a 404.
        server.getData().getJSONArray("adList").getJSONObject(2).getJSONObject("bannerInfo")
                .put("icon", server.getUrl() + "files/missing.png");
        start();
        final List<String> errors = new ArrayList<>();
        BannerView banner = new BannerView(activity, "banner_pos", new BannerADListener() {
            @Override public void onADReceive() { }
            @Override public void onADExposure() { }
            @Override public void onADClicked() { }
            @Override public void onADClosed() { }
            @Override public void onNoAD(AdError error) { errors.add(error.getErrorMsg()); }
        });
        banner.loadAd();
        // The failure arrives through onNoAD. The banner is left without a root view, so nothing
        // partly loaded is shown.
        waitFor(() -> !errors.isEmpty());
        assertTrue(banner.rootView == null);
    }
}
