/*
 * Robolectric tests of the SDK's helper classes, each run against the test ad server from SdkTest.
 * They cover both CryptoManager classes, DataManager's stored lists and counters,
 * MobilePhoneInfo's device and file checks, and BaseLaunchService's intent handling. Input files
 * are written into the app's cache dir by the file helper, and each check compares a helper's
 * output with a fixed string or count.
 */
package com.ixlarex.prot.libs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.entity.BannerInfo;
import com.ixlarex.prot.libs.entity.CmdInfo;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.utils.MobilePhoneInfo;
import com.solmebex.BaseMul.View.BaseLaunchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import adserver.SdkTest;

/** The SDK's helpers with public calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends SdkTest {
    /**
     * Upper-case hex, the form both getMD5 versions are expected to return for "abc".
     */
    private static final String ABC_MD5 = "900150983CD24FB0D6963F7D28E17F72";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes text as UTF-8 into the cache dir, overwriting any earlier file of that name, and
     * returns the file.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void bothCryptoManagersHashAndEncode() throws Exception {
        String path = file("abc.txt", "abc").getPath();
        // Both CryptoManager classes must give the same hash for the same string, and for the same
        // file below.
        assertEquals(ABC_MD5, CryptoManager.getMD5("abc"));
        assertEquals(ABC_MD5, com.ixlarex.prot.libs.crypto.CryptoManager.getMD5("abc"));
        // The crypto version returns an empty string for null instead of throwing.
        assertEquals("", com.ixlarex.prot.libs.crypto.CryptoManager.getMD5(null));
        assertEquals(ABC_MD5, CryptoManager.getMD5ByFileName(path));
        assertEquals(ABC_MD5, com.ixlarex.prot.libs.crypto.CryptoManager.getMD5ByFileName(path));
        // The utils version returns null for a missing file.
        assertNull(CryptoManager.getMD5ByFileName(path + ".missing"));
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", com.ixlarex.prot.libs.crypto.CryptoManager.aliMd5(path));
        // The expected encoding ends with a newline, so a comparison must include it.
        assertEquals("YWJj\n", CryptoManager.EncodeBASE64("abc"));
        // Round trip: decoding the output of EncodeBASE64 must give back the input.
        assertEquals("abc", com.ixlarex.prot.libs.crypto.CryptoManager.DecodeBASE64(
                com.ixlarex.prot.libs.crypto.CryptoManager.EncodeBASE64("abc")));
    }

    @Test
    public void dataManagerKeepsItsLists() {
        DataManager data = DataManager.getInstance();
        // A banner ad with a view type and a command parameter, so the check covers nested info
        // surviving the write and the read.
        AdInfo ad = new AdInfo();
        ad.mId = "b1";
        ad.mAdType = 3;
        ad.mBannerInfo = new BannerInfo();
        ad.mBannerInfo.mViewType = 2;
        ad.mBannerInfo.mCmdInfo = new CmdInfo();
        ad.mBannerInfo.mCmdInfo.mCmdPara = "com.example.game";
        HashMap<String, AdInfo> ads = new HashMap<>();
        ads.put("b1", ad);
        data.writeAdList(context, ads);
        // readAdList returns a map with the same keys as the one written.
        AdInfo read = data.readAdList(context).get("b1");
        assertEquals(2, read.mBannerInfo.mViewType);
        assertEquals("com.example.game", read.mBannerInfo.mCmdInfo.mCmdPara);

        // A counter record is checked through one field, its click count.
        AdOptInfo counts = new AdOptInfo();
        counts.setAdId("b1");
        counts.setClickTimes(4);
        ArrayList<AdOptInfo> list = new ArrayList<>();
        list.add(counts);
        data.writeAdOptList(context, list);
        assertEquals(4, data.readAdOptList(context).get(0).getClickTimes());
        // An empty list written and read back gives null, not an empty list, so readers of
        // readAdOptList must check for null.
        data.writeAdOptList(context, new ArrayList<AdOptInfo>());
        assertNull("an empty list reads back as none", data.readAdOptList(context));

        // Values are "|"-joined pairs and only the part before "|" is read back, so "b|c" reads as
        // "b". An entry whose value is empty is not kept.
        HashMap<String, String> refs = new HashMap<>();
        refs.put("a", "b|c");
        refs.put("empty", "");
        data.writeRefInfoCodeList(context, refs);
        HashMap<String, String> readRefs = data.readRefInfoCodeList(context);
        assertEquals("b", readRefs.get("a"));
        assertFalse(readRefs.containsKey("empty"));
    }

    @Test
    public void dataManagerKeepsItsCounters() {
        // Two adds must read back as 2, which relies on the count starting at 0 in each test.
        DataManager.addHeartbeatTimes(context);
        DataManager.addHeartbeatTimes(context);
        assertEquals(2, DataManager.getHeartbeatTimes(context));
        DataManager.resetHeartbeatTimes(context);
        assertEquals(0, DataManager.getHeartbeatTimes(context));
        // A null context reads 0 instead of throwing.
        assertEquals(0, DataManager.getHeartbeatTimes(null));
        // The day show time and the key must each come back exactly as set.
        DataManager.setDayShowTime(context, 3);
        assertEquals(3, DataManager.getDayShowTime(context));
        DataManager.setMobjoyKey(context, "key");
        assertEquals("key", DataManager.getMobjoyKey(context));
    }

    @Test
    public void mobilePhoneInfoReadsTheDeviceAndFiles() throws Exception {
        // Resolution is two numbers joined by an upper-case X, for example 480X800.
        assertTrue(MobilePhoneInfo.getResolution(context).matches("\\d+X\\d+"));
        assertEquals(context.getPackageName(), MobilePhoneInfo.getPackageName(context));
        assertTrue(MobilePhoneInfo.getmem_TOLAL() > 0);
        // checkFileExit is false for an empty file and true for one with content, so it checks
        // more than whether the file exists.
        assertFalse(MobilePhoneInfo.checkFileExit(file("empty", "").getPath()));
        // A folder holding one file, so the test can show that deleteFile on the folder removes
        // what is inside it.
        File dir = new File(context.getCacheDir(), "dir");
        dir.mkdirs();
        File inner = new File(dir, "inner");
        new FileOutputStream(inner).close();
        assertTrue(MobilePhoneInfo.checkFileExit(file("full", "x").getPath()));
        MobilePhoneInfo.deleteFile(dir.getPath());
        assertFalse(inner.exists());
    }

    @Test
    public void baseLaunchServiceReadsExtrasAndSurvivesNone() {
        // One intent with posid and ed extras and one with no extras; the test passes as long as
        // both calls return without throwing.
        BaseLaunchService.getInstance().onStartCommand(new Intent().putExtra("posid", "1").putExtra("ed", 2));
        BaseLaunchService.getInstance().onStartCommand(new Intent());
    }
}
