/*
 * Robolectric tests of the SDK as the app starts it, run against the test ad server. Each test
 * checks what the server received for an action id as well as the SDK's state afterwards. A test
 * that changes the server's data or the cache does so before its first waitFor. The tests cover
 * the ad-list answer, ad source routing, dropping cached ads the list no longer names, install
 * counting from package broadcasts, the timed counter upload, the more-games and recommended-game
 * answers, and answers that must be rejected.
 */
package com.ixlarex.prot.libs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Time;

import org.robolectric.RuntimeEnvironment;

import com.ixlarex.prot.libs.Msg.ResponseMessageBase;
import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.data.AdOptInfo;
import com.ixlarex.prot.libs.data.DataManager;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.entity.SplashInfo;
import com.ixlarex.prot.libs.task.TaskManager;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.solmebex.AdThdMul.proto.ThdLaunchService;
import com.solmebex.Shell.Core.CoreMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import adserver.SdkTest;

/** The SDK as MyApplication starts it (CoreMain.init), against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdServerProtocolTest extends SdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsListsSourcesOperatesAndLimit() throws Exception {
        waitForAdList();
        // getAdInfo(0, id) finds an ad from the list by its id.
        AdInfo splash = AdManager.getInstance().getAdInfo(0, "s1");
        assertEquals("splash_pos", splash.mAdId);
        assertNull("the list has no details", splash.mSplashInfo);
        assertNotNull(AdManager.getInstance().getAdInfo(0, "i1"));
        assertNotNull(AdManager.getInstance().getAdInfo(0, "b1"));
        // With the stock data the source is 0; the next test changes it to 2 to see the routing
        // stop.
        assertEquals(0, CoreMain.getAdSource());
        // Operate values are looked up by key, and an unknown key reads 0.
        assertEquals(1, CoreMain.getOperateByKey("doubleKP"));
        assertEquals(0, CoreMain.getOperateByKey("unknown"));
        // The limit is 5 rather than ResponseAdListMsg's default of 10, which shows the list
        // answer was applied.
        assertEquals(5, AdManager.getInstance().m_showUiAdTimesMax);
        // received(actionId) gives the bodies the server got for that action in order, so index 0
        // is the first request.
        assertEquals(context.getPackageName(), server.received("4001").get(0).getString("packageName"));
        assertEquals("C22", server.received("3001").get(0).getString("appKey"));
        // Resource files go in a resad folder under the cache dir. The path ends with a separator
        // because file names are appended to it directly.
        assertEquals(new File(context.getCacheDir(), "resad") + File.separator, GlobalConst.mResRootPath);
        Time now = new Time();
        now.setToNow();
        // Startup stores today's day of the month.
        assertEquals(now.monthDay, DataManager.getDayTime(context));
    }

    @Test
    public void adSourceOtherThanQuanminStopsTheRouting() throws Exception {
        // Set before waitForAdList so that the very first list answer already carries source id 2.
        server.getData().put("adSource", new JSONArray("[{\"id\":2,\"name\":\"csj\",\"priority\":100}]"));
        waitForAdList();
        assertEquals(2, CoreMain.getAdSource());
        // An activity is set before asking ThdLaunchService to cache an ad with an empty AdInfos.
        CoreMain.setActivity(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
        ThdLaunchService.getInstance().cacheIstAd(new com.solmebex.Shell.Core.AdInfos());
        // Advances a second of looper time, gives background tasks a moment, then idles again, so
        // any request the cache call started would have reached the server by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // With source 2 no detail request (3002) goes out and nothing ends up cached.
        assertTrue("no detail asked for", server.received("3002").isEmpty());
        assertFalse(CoreMain.isCacheAd());
    }

    @Test
    public void cachedAdNoLongerListedIsDroppedWithItsFile() throws Exception {
        // Two splash ads are cached before startup, and only s1 also appears in the server's list.
        AdInfo gone = cachedSplash("old", "old_pos", server.getUrl() + "files/old.png");
        AdInfo kept = cachedSplash("s1", "splash_pos", server.getUrl() + "files/splash.png");
        // Each file is named by the MD5 of its image URL under the resource root, the name the
        // download side writes.
        File goneFile = new File(GlobalConst.mResRootPath + CryptoManager.getMD5(gone.mSplashInfo.mAdImage));
        File keptFile = new File(GlobalConst.mResRootPath + CryptoManager.getMD5(kept.mSplashInfo.mAdImage));
        goneFile.getParentFile().mkdirs();
        assertTrue(goneFile.createNewFile());
        assertTrue(keptFile.createNewFile());
        // The startup list answer must drop old from memory, from stored data and from disk, while
        // s1 and its file stay.
        waitForAdList();
        assertNull(AdInfoManager.getInstance().getAdInfoCache("old"));
        assertFalse(goneFile.exists());
        assertNotNull(AdInfoManager.getInstance().getAdInfoCache("s1"));
        assertTrue(keptFile.exists());
        assertNull(DataManager.getInstance().readAdList(context).get("old"));
        assertEquals("the rest of the list is still taken", 5, AdManager.getInstance().m_showUiAdTimesMax);
    }

    /**
     * Builds a splash AdInfo with one image URL, adds it to AdInfoManager's cache and returns it.
     */
    private static AdInfo cachedSplash(String id, String adId, String image) {
        AdInfo info = new AdInfo();
        info.mId = id;
        info.mAdId = adId;
        info.mAdType = 1;
        info.mSplashInfo = new SplashInfo();
        info.mSplashInfo.mAdImage = image;
        AdInfoManager.getInstance().addInfo(info);
        return info;
    }

    @Test
    public void packageAddedForAListedAdCountsAnInstall() throws Exception {
        waitForAdList();
        // The broadcast reaches CoreReceiver when the looper idles. A package that no listed ad
        // uses counts nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdOptInfoManager.getInstance().m_AdOptInfos.isEmpty());
        // com.example.bannergame is the package of ad b1 in the server's data, so its install is
        // counted on b1 with an install count of 1.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bannergame")));
        shadowOf(Looper.getMainLooper()).idle();
        AdOptInfo counts = AdOptInfoManager.getInstance().m_AdOptInfos.get(0);
        assertEquals("b1", counts.getAdId());
        assertEquals(1, counts.getApkSetupSuc());
    }

    @Test
    public void timerUploadsTheCountersAndTheAnswerClearsThem() throws Exception {
        waitForAdList();
        // Two counts with code 3 on s1 become ClickTimes 2. The count for "-ignored" makes no
        // record of its own, so exactly one record is uploaded.
        AdOptInfoManager.getInstance().countAdOptNum(3, "s1");
        AdOptInfoManager.getInstance().countAdOptNum(3, "s1");
        AdOptInfoManager.getInstance().countAdOptNum(2, "-ignored");
        // Nine minutes of looper time send nothing; the tenth minute triggers the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(server.received("5001").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Waits for the upload's answer, which empties the in-memory counters.
        waitFor(() -> AdOptInfoManager.getInstance().m_AdOptInfos.isEmpty());
        JSONObject upload = server.received("5001").get(0);
        JSONArray opts = upload.getJSONArray("optAdInfos");
        assertEquals(1, opts.length());
        // Each array entry is JSON text and must be parsed a second time.
        JSONObject counts = new JSONObject(opts.getString(0));
        assertEquals("s1", counts.getString("Id"));
        assertEquals(2, counts.getInt("ClickTimes"));
        // The stored counters are gone as well and read back as null.
        assertTrue(DataManager.getInstance().readAdOptList(context) == null);
    }

    @Test
    public void moreGamesAndRecommendedGame() throws Exception {
        waitForAdList();
        // A stopped task pool is dropped, so these requests run in a new one.
        TaskManager.deleteInstance();
        // Both requests go out together, and the waitFor below ends only when both answers have
        // been applied.
        NetManager.getInstance().getMoreGame();
        NetManager.getInstance().getRecommendGame();
        waitFor(() -> AdManager.getInstance().getHutuiInfo() != null && !AdManager.getInstance().getMoreGameInfos().isEmpty());
        assertEquals("More game", AdManager.getInstance().getMoreGameInfos().get(0).mAppName);
        // Download URLs point into the test server's files path.
        assertEquals(server.getUrl() + "files/game.apk", AdManager.getInstance().getMoreGameInfos().get(0).mDownUrl);
        assertEquals("Recommended game", AdManager.getInstance().getHutuiInfo().mAppName);
        assertEquals(1, AdManager.getInstance().getHutuiInfo().mCmdInfos.mCmdType);
    }

    @Test
    public void answersWithResultNot0OrUnknownActionChangeNothing() throws Exception {
        // A full answer envelope with Result 1. Data is itself an escaped JSON string, as the
        // envelope carries it.
        String failed = "{\"Result\":1,\"MsgId\":\"\",\"ErrMsg\":\"no\",\"ActionId\":\"3001\",\"Sign\":\"\","
                + "\"Data\":\"{\\\"operate\\\":[{\\\"key\\\":\\\"needsure\\\",\\\"value\\\":1}]}\"}";
        // getResponseByStr returns null for a non-zero Result or an unknown action, and an object
        // only for Result 0 with a known action.
        assertNull(ResponseMessageBase.getResponseByStr(failed));
        assertNull(ResponseMessageBase.getResponseByStr(failed.replace("\"Result\":1", "\"Result\":0").replace("3001", "3999")));
        assertNotNull(ResponseMessageBase.getResponseByStr(failed.replace("\"Result\":1", "\"Result\":0")));
        // Handing the null result to ReceiveMsg must change nothing, so needsure still reads 0.
        NetManager.getInstance().ReceiveMsg(ResponseMessageBase.getResponseByStr(failed));
        assertEquals(0, CoreMain.getOperateByKey("needsure"));

        waitForAdList();
        // An ad the server does not know: its detail request must go out, but the listener never
        // hears back and the ad is not added.
        AdInfo unknown = new AdInfo();
        unknown.mId = "nope";
        unknown.mAdId = "nope_pos";
        final boolean[] heard = {false};
        NetManager.getInstance().getAdDetail(unknown, new com.ixlarex.prot.libs.view.LoadAdListener() {
            @Override public void loadSuccess() { heard[0] = true; }
            @Override public void loadFail() { heard[0] = true; }
        });
        waitFor(() -> server.received("3002").size() == 1);
        // Leaves time for the answer to arrive and be handled on the main looper before the
        // checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heard[0]);
        assertNull(AdManager.getInstance().getAdInfo(0, "nope"));
    }
}
