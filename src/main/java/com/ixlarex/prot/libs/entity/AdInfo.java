/*
 * Converts one ad record between JSON text and an object with public fields. setByJsonString
 * decodes the text through JsonUtils and copies the top-level keys, each with its own default.
 * Only when adSource is 0 does it also fill the one nested payload whose key matches adType 1 to
 * 5, each payload with an optional cmdInfos command block. toJsonString writes the same keys
 * behind the same adSource and adType checks and encodes the result through JsonUtils. getIntJson
 * and getStringJson do the defaulting reads at both levels, and the two directions must use the
 * same keys for a record to survive a round trip.
 */
package com.ixlarex.prot.libs.entity;

import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 广告实体
 * <br>
 */
public class AdInfo {

    /**
     * Id ===> id
     */
    public String mId;

    /**
     * 广告Id ===> adId	string
     */
    public String mAdId;

    /**
     * 广告类型 ===> adType	1 int
     */
    public int mAdType;

    /**
     * 广告权重 ===> adWight	0 int
     */
    public int mAdWight;

    /**
     * 广告投放时间 ===> adShowTime	string
     */
    public String mAdShowTime;

    /**
     * 广告包名 ===> adPackageName	string
     */
    public String mAdPackageName;

    /**
     * 广告渠道 ===> adSource	0 int
     */
    public int mAdSource;

    /**
     * 广告版本 ===> adVersion	0 int
     */
    public int mAdVersion;


    /**
     * 开屏广告 ===> splashInfo	Object
     */
    public SplashInfo mSplashInfo;

    /**
     * 插屏广告 ===> interstitialInfo	Object
     */
    public InterstitialInfo mInterstitialInfo;


    /**
     * 横幅广告 ===> bannerInfo	Object
     */
    public BannerInfo mBannerInfo;


    /**
     * 激励广告 ===> rewardInfo	Object
     */
    public RewardInfo mRewardInfo;


    /**
     * 原生广告 ===> nativeInfo	Object
     */
    public NativeInfo mNativeInfo;


    /**
     * 根据Json字符串生成对象
     */
    public static AdInfo setByJsonString(final String jsonValue) {
        // Decoding happens outside the try, so anything JsonUtils.decodeJson throws reaches the
        // caller instead of being swallowed below.
        JSONObject jsonObject = JsonUtils.decodeJson(jsonValue);
        AdInfo object = null;
        try {
            // The object is created before any field is read, so once decoding has returned the
            // method never returns null. A failure later in parsing keeps the fields set so far
            // and leaves the payloads not yet reached as null.
            object = new AdInfo();
            // Missing keys and JSON null both fall back to the given default. A record such as
            // {"adId":"a1"} yields mId "", mAdType 1, mAdWight 0 and mAdSource 0, so the default
            // adType of 1 sends parsing into the splash branch below.
            object.mId = getStringJson(jsonObject, "id", "");
            object.mAdId = getStringJson(jsonObject, "adId", "");
            object.mAdType = getIntJson(jsonObject, "adType", 1);
            object.mAdWight = getIntJson(jsonObject, "adWight", 0);
            object.mAdShowTime = getStringJson(jsonObject, "adShowTime", "");
            object.mAdPackageName = getStringJson(jsonObject, "adPackageName",
                    "");
            object.mAdSource = getIntJson(jsonObject, "adSource", 0);
            object.mAdVersion = getIntJson(jsonObject, "adVersion", 0);

            // Only adSource 0 carries a nested payload. For any other source value, such as 2, all
            // five payload fields stay null even when the JSON contains them.
            if (object.mAdSource == 0) {
                // Exactly one payload is read, chosen by adType: 1 splashInfo, 2 interstitialInfo,
                // 3 bannerInfo, 4 rewardInfo, 5 nativeInfo. A type outside 1 to 5, or a type whose
                // matching key is absent, leaves every payload null, and keys for the other types
                // are ignored.
                if (object.mAdType == 1) {
                    /**
                     * 开屏广告 ===> splashInfo	Object
                     */
                    if (jsonObject.has("splashInfo")) {
                        // getJSONObject throws when splashInfo holds something other than an
                        // object. This call sits before the inner try, so that failure goes to the
                        // silent outer catch and mSplashInfo stays null.
                        JSONObject itemJson = jsonObject
                                .getJSONObject("splashInfo");
                        // Only the splash branch has its own catch, which prints the stack trace
                        // and keeps the SplashInfo built so far. getIntJson and getStringJson
                        // catch their own errors, so the call in this block that can throw is
                        // getJSONObject for cmdInfos; if it throws, mCmdInfo is left null.
                        try {
                            object.mSplashInfo = new SplashInfo();

                            object.mSplashInfo.mAdImage = getStringJson(
                                    itemJson, "adImage", "");

                            object.mSplashInfo.mAdImageMD5 = getStringJson(
                                    itemJson, "adImageMd5", "");

                            object.mSplashInfo.mShowTimes = getIntJson(
                                    itemJson, "showTimes", 0);

                            object.mSplashInfo.mDelayTimes = getIntJson(
                                    itemJson, "delayTimes", 0);

                            // cmdInfos is optional; without it mCmdInfo stays null, which
                            // toJsonString checks before writing the block.
                            if (itemJson.has("cmdInfos")) {
                                JSONObject itemJson2 = itemJson
                                        .getJSONObject("cmdInfos");

                                CmdInfo cmdInfo = new CmdInfo();
                                // Command integers default to 1 rather than 0 when absent, so an
                                // empty cmdInfos object gives cmdType, setupType and openType of 1
                                // and empty strings for cmdPara and paraMd5.
                                cmdInfo.mCmdType = getIntJson(itemJson2,
                                        "cmdType", 1);

                                cmdInfo.mSetupType = getIntJson(itemJson2,
                                        "setupType", 1);

                                cmdInfo.mOpenType = getIntJson(itemJson2,
                                        "openType", 1);

                                cmdInfo.mCmdPara = getStringJson(itemJson2,
                                        "cmdPara", "");

                                cmdInfo.mParaMD5 = getStringJson(itemJson2,
                                        "paraMd5", "");
                                object.mSplashInfo.mCmdInfo = cmdInfo;
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if (object.mAdType == 2) {
                    /**
                     * 插屏广告 ===> interstitialInfo	Object
                     */
                    if (jsonObject.has("interstitialInfo")) {
                        // Unlike the splash branch there is no inner catch. If interstitialInfo is
                        // not an object, the silent outer catch ends parsing and mInterstitialInfo
                        // stays null. If only its cmdInfos is not an object, the InterstitialInfo
                        // already assigned stays filled but has no mCmdInfo.
                        JSONObject itemJson = jsonObject
                                .getJSONObject("interstitialInfo");

                        object.mInterstitialInfo = new InterstitialInfo();

                        object.mInterstitialInfo.mAdImage = getStringJson(
                                itemJson, "adImage", "");

                        object.mInterstitialInfo.mAdImageMD5 = getStringJson(
                                itemJson, "adImageMd5", "");

                        object.mInterstitialInfo.mTitle = getStringJson(
                                itemJson, "title", "");

                        object.mInterstitialInfo.mContent = getStringJson(
                                itemJson, "content", "");

                        if (itemJson.has("cmdInfos")) {
                            JSONObject itemJson2 = itemJson
                                    .getJSONObject("cmdInfos");

                            // Same command defaults as the splash block: the three integers fall
                            // back to 1 and the two strings to an empty string.
                            CmdInfo cmdInfo = new CmdInfo();
                            cmdInfo.mCmdType = getIntJson(itemJson2, "cmdType",
                                    1);

                            cmdInfo.mSetupType = getIntJson(itemJson2,
                                    "setupType", 1);

                            cmdInfo.mOpenType = getIntJson(itemJson2,
                                    "openType", 1);

                            cmdInfo.mCmdPara = getStringJson(itemJson2,
                                    "cmdPara", "");

                            cmdInfo.mParaMD5 = getStringJson(itemJson2,
                                    "paraMd5", "");
                            object.mInterstitialInfo.mCmdInfo = cmdInfo;
                        }
                    }
                } else if (object.mAdType == 3) {
                    /**
                     * 横幅广告 ===> bannerInfo	Object
                     */
                    if (jsonObject.has("bannerInfo")) {
                        JSONObject itemJson = jsonObject
                                .getJSONObject("bannerInfo");
                        object.mBannerInfo = new BannerInfo();
                        // viewType defaults to 1, while every other banner field defaults to an
                        // empty string.
                        object.mBannerInfo.mViewType = getIntJson(itemJson,
                                "viewType", 1);

                        object.mBannerInfo.mIcon = getStringJson(itemJson,
                                "icon", "");

                        object.mBannerInfo.mIconMD5 = getStringJson(itemJson,
                                "iconMd5", "");

                        object.mBannerInfo.mTitle = getStringJson(itemJson,
                                "title", "");

                        object.mBannerInfo.mContent = getStringJson(itemJson,
                                "content", "");

                        object.mBannerInfo.mAdImage = getStringJson(itemJson,
                                "adImage", "");

                        object.mBannerInfo.mAdImageMD5 = getStringJson(
                                itemJson, "adImageMd5", "");
                        if (itemJson.has("cmdInfos")) {
                            JSONObject itemJson2 = itemJson
                                    .getJSONObject("cmdInfos");

                            CmdInfo cmdInfo = new CmdInfo();
                            cmdInfo.mCmdType = getIntJson(itemJson2, "cmdType",
                                    1);

                            cmdInfo.mSetupType = getIntJson(itemJson2,
                                    "setupType", 1);

                            cmdInfo.mOpenType = getIntJson(itemJson2,
                                    "openType", 1);

                            cmdInfo.mCmdPara = getStringJson(itemJson2,
                                    "cmdPara", "");

                            cmdInfo.mParaMD5 = getStringJson(itemJson2,
                                    "paraMd5", "");
                            object.mBannerInfo.mCmdInfo = cmdInfo;
                        }
                    }
                } else if (object.mAdType == 4) {
                    /**
                     * 激励广告 ===> rewardInfo	Object
                     */
                    if (jsonObject.has("rewardInfo")) {
                        // Reward parsing follows the banner pattern with no inner catch. Among the
                        // payloads it alone also reads a video URL and its MD5 string beside the
                        // icon and image fields.
                        JSONObject itemJson = jsonObject
                                .getJSONObject("rewardInfo");
                        object.mRewardInfo = new RewardInfo();
                        object.mRewardInfo.mIcon = getStringJson(itemJson,
                                "icon", "");

                        object.mRewardInfo.mIconMD5 = getStringJson(itemJson,
                                "iconMd5", "");

                        object.mRewardInfo.mAdImage = getStringJson(itemJson,
                                "adImage", "");

                        object.mRewardInfo.mAdImageMD5 = getStringJson(
                                itemJson, "adImageMd5", "");

                        object.mRewardInfo.mTitle = getStringJson(itemJson,
                                "title", "");

                        object.mRewardInfo.mContent = getStringJson(itemJson,
                                "content", "");

                        // showTimes defaults to 0 here, the same default the splash branch uses
                        // for both showTimes and delayTimes.
                        object.mRewardInfo.mShowTimes = getIntJson(itemJson,
                                "showTimes", 0);

                        object.mRewardInfo.mVideoUrl = getStringJson(itemJson,
                                "videoUrl", "");

                        object.mRewardInfo.mVideoMd5 = getStringJson(itemJson,
                                "videoMd5", "");
                        if (itemJson.has("cmdInfos")) {
                            JSONObject itemJson2 = itemJson
                                    .getJSONObject("cmdInfos");

                            CmdInfo cmdInfo = new CmdInfo();
                            cmdInfo.mCmdType = getIntJson(itemJson2, "cmdType",
                                    1);

                            cmdInfo.mSetupType = getIntJson(itemJson2,
                                    "setupType", 1);

                            cmdInfo.mOpenType = getIntJson(itemJson2,
                                    "openType", 1);

                            cmdInfo.mCmdPara = getStringJson(itemJson2,
                                    "cmdPara", "");

                            cmdInfo.mParaMD5 = getStringJson(itemJson2,
                                    "paraMd5", "");
                            object.mRewardInfo.mCmdInfo = cmdInfo;
                        }
                    }
                } else if (object.mAdType == 5) {
                    /**
                     * 原生广告 ===> nativeInfo	Object
                     */
                    if (jsonObject.has("nativeInfo")) {
                        // The native payload reads the same six string fields as reward, without
                        // showTimes or the video pair, and defaults each to an empty string.
                        JSONObject itemJson = jsonObject
                                .getJSONObject("nativeInfo");

                        object.mNativeInfo = new NativeInfo();
                        object.mNativeInfo.mIcon = getStringJson(itemJson,
                                "icon", "");

                        object.mNativeInfo.mIconMD5 = getStringJson(itemJson,
                                "iconMd5", "");

                        object.mNativeInfo.mAdImage = getStringJson(itemJson,
                                "adImage", "");

                        object.mNativeInfo.mAdImageMD5 = getStringJson(
                                itemJson, "adImageMd5", "");

                        object.mNativeInfo.mTitle = getStringJson(itemJson,
                                "title", "");

                        object.mNativeInfo.mContent = getStringJson(itemJson,
                                "content", "");

                        if (itemJson.has("cmdInfos")) {
                            JSONObject itemJson2 = itemJson
                                    .getJSONObject("cmdInfos");
                            // A cmdInfos block that exists but is empty still yields a CmdInfo
                            // with command integers of 1. A non-null mCmdInfo therefore does not
                            // show that the JSON held any command values.
                            CmdInfo cmdInfo = new CmdInfo();
                            cmdInfo.mCmdType = getIntJson(itemJson2, "cmdType",
                                    1);

                            cmdInfo.mSetupType = getIntJson(itemJson2,
                                    "setupType", 1);

                            cmdInfo.mOpenType = getIntJson(itemJson2,
                                    "openType", 1);

                            cmdInfo.mCmdPara = getStringJson(itemJson2,
                                    "cmdPara", "");

                            cmdInfo.mParaMD5 = getStringJson(itemJson2,
                                    "paraMd5", "");
                            object.mNativeInfo.mCmdInfo = cmdInfo;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Returned both on success and after any failure caught above. A caller can only tell a
        // complete record from one whose parsing stopped early by checking which payload fields
        // are null.
        return object;
    }

    /**
     * 转换为Json字符串，字段须与setByJsonString一致
     */
    public String toJsonString() {
        // The keys written here must match those read in setByJsonString; a key renamed on only
        // one side silently reads back as its default.
        JSONObject jsonRequest = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null String field such as mId
            // is left out of the output and reads back as "" through setByJsonString.
            jsonRequest.put("id", mId);
            jsonRequest.put("adId", mAdId);
            // Integer fields are always written, so adType, adSource and the other ints keep their
            // values through a round trip.
            jsonRequest.put("adType", mAdType);
            jsonRequest.put("adWight", mAdWight);
            jsonRequest.put("adShowTime", mAdShowTime);
            jsonRequest.put("adPackageName", mAdPackageName);
            jsonRequest.put("adSource", mAdSource);
            jsonRequest.put("adVersion", mAdVersion);

            // The same checks as in parsing apply: only adSource 0 writes a payload, and only the
            // one matching mAdType. With mAdType 2, a non-null mSplashInfo is left out entirely.
            if (mAdSource == 0) {
                if (mAdType == 1) {
                    /**
                     * 开屏广告 ===> splashInfo	Object
                     */
                    if (mSplashInfo != null) {
                        // The sub-object is built in full and then added under its key, so a
                        // SplashInfo with no mCmdInfo produces splashInfo without a cmdInfos key.
                        JSONObject objectSub = new JSONObject();
                        objectSub.put("adImage", mSplashInfo.mAdImage);
                        objectSub.put("adImageMd5", mSplashInfo.mAdImageMD5);
                        objectSub.put("showTimes", mSplashInfo.mShowTimes);
                        objectSub.put("delayTimes", mSplashInfo.mDelayTimes);

                        if (mSplashInfo.mCmdInfo != null) {
                            CmdInfo cmdInfo=mSplashInfo.mCmdInfo;
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("cmdType", cmdInfo.mCmdType);
                            itemJson2.put("setupType", cmdInfo.mSetupType);
                            itemJson2.put("openType", cmdInfo.mOpenType);
                            itemJson2.put("cmdPara", cmdInfo.mCmdPara);
                            itemJson2.put("paraMd5", cmdInfo.mParaMD5);
                            // Written under the plural key cmdInfos as a single object, the same
                            // shape setByJsonString reads back with getJSONObject.
                            objectSub.put("cmdInfos",itemJson2);
                        }

                        jsonRequest.put("splashInfo", objectSub);
                    }
                } else if (mAdType == 2) {
                    /**
                     * 插屏广告 ===> interstitialInfo	Object
                     */
                    if (mInterstitialInfo != null) {
                        JSONObject objectSub = new JSONObject();
                        objectSub.put("adImage", mInterstitialInfo.mAdImage);
                        objectSub.put("adImageMd5", mInterstitialInfo.mAdImageMD5);
                        objectSub.put("title", mInterstitialInfo.mTitle);
                        objectSub.put("content", mInterstitialInfo.mContent);

                        if (mInterstitialInfo.mCmdInfo != null) {
                            CmdInfo cmdInfo=mInterstitialInfo.mCmdInfo;
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("cmdType", cmdInfo.mCmdType);
                            itemJson2.put("setupType", cmdInfo.mSetupType);
                            itemJson2.put("openType", cmdInfo.mOpenType);
                            itemJson2.put("cmdPara", cmdInfo.mCmdPara);
                            itemJson2.put("paraMd5", cmdInfo.mParaMD5);
                            objectSub.put("cmdInfos",itemJson2);
                        }

                        jsonRequest.put("interstitialInfo", objectSub);
                    }

                } else if (mAdType == 3) {
                    /**
                     * 横幅广告 ===> bannerInfo	Object
                     */
                    if (mBannerInfo != null) {
                        JSONObject objectSub = new JSONObject();

                        // viewType is written even when it is 0, which then reads back as 0 rather
                        // than the parsing default of 1.
                        objectSub.put("viewType", mBannerInfo.mViewType);
                        objectSub.put("icon", mBannerInfo.mIcon);
                        objectSub.put("iconMd5", mBannerInfo.mIconMD5);
                        objectSub.put("adImage", mBannerInfo.mAdImage);
                        objectSub.put("adImageMd5", mBannerInfo.mAdImageMD5);
                        objectSub.put("title", mBannerInfo.mTitle);
                        objectSub.put("content", mBannerInfo.mContent);

                        if (mBannerInfo.mCmdInfo != null) {
                            CmdInfo cmdInfo=mBannerInfo.mCmdInfo;
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("cmdType", cmdInfo.mCmdType);
                            itemJson2.put("setupType", cmdInfo.mSetupType);
                            itemJson2.put("openType", cmdInfo.mOpenType);
                            itemJson2.put("cmdPara", cmdInfo.mCmdPara);
                            itemJson2.put("paraMd5", cmdInfo.mParaMD5);
                            objectSub.put("cmdInfos",itemJson2);
                        }

                        jsonRequest.put("bannerInfo", objectSub);
                    }
                } else if (mAdType == 4) {
                    /**
                     * 激励广告 ===> rewardInfo	Object
                     */
                    if (mRewardInfo != null) {
                        JSONObject objectSub = new JSONObject();
                        objectSub.put("icon", mRewardInfo.mIcon);
                        objectSub.put("iconMd5", mRewardInfo.mIconMD5);
                        objectSub.put("adImage", mRewardInfo.mAdImage);
                        objectSub.put("adImageMd5", mRewardInfo.mAdImageMD5);
                        objectSub.put("title", mRewardInfo.mTitle);
                        objectSub.put("content", mRewardInfo.mContent);
                        objectSub.put("showTimes", mRewardInfo.mShowTimes);
                        objectSub.put("videoUrl", mRewardInfo.mVideoUrl);
                        objectSub.put("videoMd5", mRewardInfo.mVideoMd5);

                        if (mRewardInfo.mCmdInfo != null) {
                            CmdInfo cmdInfo=mRewardInfo.mCmdInfo;
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("cmdType", cmdInfo.mCmdType);
                            itemJson2.put("setupType", cmdInfo.mSetupType);
                            itemJson2.put("openType", cmdInfo.mOpenType);
                            itemJson2.put("cmdPara", cmdInfo.mCmdPara);
                            itemJson2.put("paraMd5", cmdInfo.mParaMD5);
                            objectSub.put("cmdInfos",itemJson2);
                        }

                        jsonRequest.put("rewardInfo", objectSub);
                    }

                } else if (mAdType == 5) {
                    /**
                     * 原生广告 ===> nativeInfo	Object
                     */
                    if (mNativeInfo != null) {
                        JSONObject objectSub = new JSONObject();
                        objectSub.put("icon", mNativeInfo.mIcon);
                        objectSub.put("iconMd5", mNativeInfo.mIconMD5);
                        objectSub.put("adImage", mNativeInfo.mAdImage);
                        objectSub.put("adImageMd5", mNativeInfo.mAdImageMD5);
                        objectSub.put("title", mNativeInfo.mTitle);
                        objectSub.put("content", mNativeInfo.mContent);

                        if (mNativeInfo.mCmdInfo != null) {
                            CmdInfo cmdInfo=mNativeInfo.mCmdInfo;
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("cmdType", cmdInfo.mCmdType);
                            itemJson2.put("setupType", cmdInfo.mSetupType);
                            itemJson2.put("openType", cmdInfo.mOpenType);
                            itemJson2.put("cmdPara", cmdInfo.mCmdPara);
                            itemJson2.put("paraMd5", cmdInfo.mParaMD5);
                            objectSub.put("cmdInfos",itemJson2);
                        }

                        // Each field written for the native payload has a matching getStringJson
                        // call in setByJsonString, so the sub-object keeps its shape through a
                        // round trip.
                        jsonRequest.put("nativeInfo", objectSub);
                    }
                }
            }
        } catch (Throwable e) {
            // A put failure is printed, and the keys added before it are still encoded, so the
            // returned string can hold a partial record.
            e.printStackTrace();
        }
        return JsonUtils.encodeJson(jsonRequest);
    }

    /**
     * Reads an int under key. It returns defaultValue when the key is missing, holds JSON null, or
     * holds a value getInt cannot convert, such as the string "abc". It never throws, even for a
     * null jsonObject, because the resulting NullPointerException is caught as well.
     */
    public static int getIntJson(JSONObject jsonObject, String key,
                                 int defaultValue) {
        int value = defaultValue;
        try {
            // isNull is checked along with has because getInt would throw for a key present with
            // JSON null, and that ordinary case would then log a stack trace.
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                value = jsonObject.getInt(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * String counterpart of getIntJson with the same fallbacks. An explicit JSON null gives
     * defaultValue rather than the text "null", and no input makes it throw.
     */
    public static String getStringJson(JSONObject jsonObject, String key,
                                       String defaultValue) {
        String value = defaultValue;
        try {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                value = jsonObject.getString(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
