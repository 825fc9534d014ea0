/*
 * Hashing and Base64 helpers. getMD5 digests a string and getMD5ByFileName a whole file, and
 * getString renders both as uppercase hex. aliMd5 instead reads a file into memory and
 * Base64-encodes the result of BinaryUtil.calculateMd5. EncodeBASE64 and DecodeBASE64 convert
 * strings with the platform's default charset.
 */
package com.ixlarex.prot.libs.crypto;

import android.util.Base64;

import com.ixlarex.prot.libs.utils.BinaryUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class CryptoManager {
	
	public CryptoManager(){
		
	}

	public void init(){
		
	}
		
	/**
	 * Hashes the UTF-8 bytes; on any error, including a null msg, it returns an empty string
	 * rather than null.
	 */
	public static String getMD5(String msg){
		
		String sMd5 = "";
		
		try {
			
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			md.reset();
			
			md.update(msg.getBytes("UTF-8"));
			
			byte[] b = md.digest();

			sMd5 = getString(b);
						
		}catch(Throwable ex){
			ex.printStackTrace();
		}

		return sMd5;
	}
	
	/**
	 * Maps the whole file read-only instead of streaming it, and returns null if the file cannot
	 * be opened or hashed. The early return still runs the finally block that closes the stream.
	 */
	public static String getMD5ByFileName(String fileName){

		FileInputStream fis = null;
		String sMd5 = null;
		try
		{
			File file = new File(fileName);
			try { 
				fis = new FileInputStream(file);
				FileChannel channel = fis .getChannel();
				MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY,
						0, file.length());
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(byteBuffer);
				
				sMd5 = getString(md5.digest());
				
				return sMd5; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finally
		{
			if (fis != null)
			{
				try {
					fis.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return sMd5; 

	}
	
	/**
	 * Turns each byte into two hex digits. 0xFF & b[i] maps the signed byte to 0–255, so -1 gives
	 * "ff", and 0x05 gives "5", which is padded to "05". A 16-byte MD5 gives 32 characters,
	 * uppercased at the end.
	 */
	private static String getString(byte[] b){

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {

			if(Integer.toHexString(0xFF & b[i]).length() == 1) {

				sb.append("0").append(Integer.toHexString(0xFF & b[i]));

			}else {

				sb.append(Integer.toHexString(0xFF & b[i]));

			}

		}
        
		return sb.toString().toUpperCase();

	}
	
	public static String EncodeBASE64(String msg){
		// Base64.DEFAULT breaks long output into lines and ends it with a newline.
		return Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
	}
	
	public static String DecodeBASE64(String msg){
		byte[] result = Base64.decode(msg, Base64.DEFAULT); 
		return new String(result);
	}
	
	/**
	 * Reads the whole file into memory and returns BinaryUtil.calculateMd5 of its bytes as Base64
	 * with NO_WRAP, so without line breaks; returns null on any failure.
	 */
	public static String aliMd5(String path){

		FileInputStream fis = null;
		String sMd5 = null;
		try
		{
			File file = new File(path);
			try { 
				fis = new FileInputStream(file);
			 
				byte[] fdata = toByteArray(fis);
		
				sMd5 = Base64.encodeToString(BinaryUtil.calculateMd5(fdata), Base64.NO_WRAP);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finally
		{
			if (fis != null)
			{
				try {
					fis.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return sMd5; 

	}	
	  /**
	   * Copies in 4096-byte chunks until read returns -1; the caller owns and closes input.
	   */
	  private static byte[] toByteArray(InputStream input) throws IOException {
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    byte[] buffer = new byte[4096];
	    int n = 0;
	    while ((n = input.read(buffer)) != -1) {
	      output.write(buffer, 0, n);
	    }
	    return output.toByteArray();
	  }	
	
}
