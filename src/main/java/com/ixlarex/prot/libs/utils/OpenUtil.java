/*
 * Opens ad targets for the user: a URL in a viewer, an installed app by package name, or a
 * downloaded APK in the system installer. Failures to open a URL or app, and every install
 * attempt, are counted through AdOptInfoManager with a numeric code and the ad id. getCmdPara
 * picks the command parameter from the format info that matches the ad type.
 */
package com.ixlarex.prot.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;

import java.io.File;

public class OpenUtil {

    /**
     * 打开广告
     * @param context
     * @param url
     * @param adId
     */
    public static void openUrl(Context context,String url,String adId) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);

        if(!url.startsWith("http")){
            url="http://"+url;
        }
        Uri content_url = Uri.parse(url);

        intent.setData(content_url);

        try {
            context.startActivity(intent);
        }catch(Throwable r){
            AdOptInfoManager.getInstance().countAdOptNum(13,adId);
            r.printStackTrace();
        }
    }

    /**
     * 打开应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean openApp(Context context, String packageName,String adId){
        boolean result = true;

        // A package that is not installed or has no launcher activity gives null, so false is
        // returned and the failure is counted. An exception from startActivity is not caught here.
        Intent resolveIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);

        if (resolveIntent != null) {
            context.startActivity(resolveIntent);
        } else {
            result = false;
            AdOptInfoManager.getInstance().countAdOptNum(13,adId);
        }

        return result;
    }


    public static boolean openInstall(AdInfo info){
        // Counted before the file is checked, so attempts that return false are recorded too.
        AdOptInfoManager.getInstance().countAdOptNum(11,info.mId);

        Intent  intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try{
            String fileName=getCmdPara(info);

            if(fileName!=null && fileName.length()>0) {
                // The APK is looked up under the resource root by the upper-case MD5 hex of the
                // command parameter.
                File file = new File(GlobalConst.mResRootPath + CryptoManager.getMD5(fileName) + ".apk");

                Uri uri = null;

                // From Android N on, a file URI passed to another app throws. A content URI from
                // the FileProvider with authority "<package>.fileprovider" is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(AdManager.getInstance().getContext(), AdManager.getInstance().getContext().getPackageName() + ".fileprovider", file);
                } else {
                    uri=Uri.fromFile(file);
                }

                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // Starts the installer from the context held by AdManager, so AdManager must
                // already have a context.
                AdManager.getInstance().getContext().startActivity(intent);
                return true;

            }
        }catch(Throwable r){
            r.printStackTrace();
        }

        return false;
    }

    public static String getCmdPara(AdInfo info){
        if(info!=null){
            // Types 1 to 5 select splash, interstitial, banner, reward and native info. Any other
            // type, a null info or a missing command info gives null.
            if(info.mAdType==1){
                if(info.mSplashInfo!=null && info.mSplashInfo.mCmdInfo!=null){
                    return info.mSplashInfo.mCmdInfo.mCmdPara;
                }
            }else if(info.mAdType==2){
                if(info.mInterstitialInfo!=null && info.mInterstitialInfo.mCmdInfo!=null){
                    return info.mInterstitialInfo.mCmdInfo.mCmdPara;
                }
            }else if(info.mAdType==3){
                if(info.mBannerInfo!=null && info.mBannerInfo.mCmdInfo!=null){
                    return info.mBannerInfo.mCmdInfo.mCmdPara;
                }
            }else if(info.mAdType==4){
                if(info.mRewardInfo!=null && info.mRewardInfo.mCmdInfo!=null){
                    return info.mRewardInfo.mCmdInfo.mCmdPara;
                }
            }else if(info.mAdType==5){
                if(info.mNativeInfo!=null && info.mNativeInfo.mCmdInfo!=null){
                    return info.mNativeInfo.mCmdInfo.mCmdPara;
                }
            }
        }

        return null;
    }
}
