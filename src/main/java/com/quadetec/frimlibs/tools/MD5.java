/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters. The String version hashes
 * text.getBytes() in the platform default charset, and the byte version hashes the array as given;
 * a null input, and for the byte version an empty array, returns null.
 */
package com.quadetec.frimlibs.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 计算字符串的MD5值
	 * @param text String
	 * @return md5 tst
	 */
	public static String Md5(String text){
		if(null == text) return null;
		MessageDigest msgDigest = null;
		StringBuffer hexString = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(text.getBytes());
			byte[] bytes = msgDigest.digest();
			hexString = new StringBuffer("");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i];
				// Adding 256 maps a signed byte to 0..255, so -1 becomes 255 and prints "ff".
				if (b < 0) b += 256;
				// Values under 16 get a leading zero so each byte takes two characters; 10 prints
				// "0a".
				if (b < 16) hexString.append("0");
				hexString.append(Integer.toHexString(b));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return hexString != null ? hexString.toString() : null;
	}
	
	/**
	 * 计算文件MD5
	 * @param bytes byte[] 字节数组 
	 * @return md5 tst
	 */
	public static String Md5(byte[] bytes){
  
		// An empty array returns null instead of the digest of no bytes.
		if(null == bytes || 0 == bytes.length){
			return null;
		}
	  
		MessageDigest msgDigest = null;
		StringBuffer hexString = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(bytes);
			byte[] byteArry = msgDigest.digest();
			hexString = new StringBuffer("");
			for (int i = 0; i < byteArry.length; i++) {
				int b = byteArry[i];
				if (b < 0){
					b += 256;
				}
				if (b < 16){
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(b));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return (hexString != null)? hexString.toString() : null;
	}

}
