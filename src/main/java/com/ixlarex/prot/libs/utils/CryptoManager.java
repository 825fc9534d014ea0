/*
 * Computes upper-case hex MD5 digests of strings and whole files, and wraps Android's Base64 for
 * strings.
 */
package com.ixlarex.prot.libs.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

@SuppressLint("NewApi") public class CryptoManager {
	public void init() {
		
	}
	
	/**
	 * 获得字符串的MD5值
	 * @param strSrc
	 * @return
	 */
	public static String getMD5(String strSrc) {
		String strRet = "";
		try {
			// Returns "" rather than throwing when hashing fails, for example on a null input.
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(strSrc.getBytes("UTF-8"));
			
			byte[] byteTmp = messageDigest.digest();

			strRet=getString(byteTmp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return strRet;
	}

	/**
	 * 获得文件的MD5值
	 * @param fileName
	 * @return
	 */
	public static String getMD5ByFileName(String fileName){
		 File file = new File(fileName);
		 
		 FileInputStream in=null;
		 
		 String strRet = null;
	      try {
	    	  in=new FileInputStream(file);
	    	  
	          // Maps the whole file read-only and hashes it in one update. On any failure, such as
	          // a missing file, the result is null.
	          MappedByteBuffer byteBuffer = in.getChannel().map(
	                  FileChannel.MapMode.READ_ONLY, 0, file.length());
	          MessageDigest md5 = MessageDigest.getInstance("MD5");
	          md5.update(byteBuffer);
	          
	          strRet =getString(md5.digest());
	          
	      } catch(Exception e) {
	          e.printStackTrace();
	      } finally {
	    	  if(in!=null){
	    		  try{
	    			in.close();
	    		  }catch(Throwable x){
	    			  x.printStackTrace();
	    		  }
	    	  }
	      } 
	      
	      return strRet;
	  }
	
	/**
	 * 获得对应字符串
	 * @param md
	 * @return
	 */
	private static String getString(byte[] md) {
		StringBuffer sb = new StringBuffer(); 
		
		for (int i = 0; i < md.length; i++) {  
			// Each byte becomes two hex digits: 0x0A gives "a", which is padded to "0a", and -1
			// masks to 255, giving "ff". A 16-byte digest therefore yields 32 characters,
			// upper-cased at the end.
			if(Integer.toHexString(0xFF & md[i]).length() == 1){ 
				sb.append("0").append(Integer.toHexString(0xFF & md[i]));
			}else{  
				sb.append(Integer.toHexString(0xFF & md[i]));
			}
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 编码Base64
	 * @param str
	 * @return
	 */
	public static String EncodeBASE64(String str){
		// Encodes with the platform default charset. Base64.DEFAULT wraps long output into lines
		// and ends it with a newline.
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 解码Base64
	 * @param str
	 * @return
	 */
	public static String DecodeBASE64(String str){
		// The decoded bytes are turned into text with the platform default charset.
		return new String(Base64.decode(str, Base64.DEFAULT));
	}
}
