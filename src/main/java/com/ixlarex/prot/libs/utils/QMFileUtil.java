/*
 * Turns images from the app's assets or from Base64 strings into Bitmaps and Drawables. The asset
 * reader logs failures and returns null, and both Drawable builders pass the decoded result on
 * without checking it.
 */
package com.ixlarex.prot.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.InputStream;

public class QMFileUtil {
	/**
	 * 读取assets中的图片，失败返回null
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap getAssetsBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			// decodeStream returns null for data it cannot decode, and that null is returned as
			// is.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 读取assets中的图片为Drawable
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Drawable getDrawableByAssets(Context context, String fileName) {
		// A missing or unreadable asset yields a BitmapDrawable wrapping a null bitmap, not a null
		// Drawable.
		return new BitmapDrawable(context.getResources(), getAssetsBitmap(context, fileName));
	}

	/**
	 * 代码中保存的图片数据（Base64编码的PNG）转为Drawable
	 * @param context
	 * @param data
	 * @return
	 */
	public static Drawable getDrawableByData(Context context, String data) {
		// Base64.decode throws IllegalArgumentException on bad input, and unlike the asset path
		// nothing here catches it.
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}
}
