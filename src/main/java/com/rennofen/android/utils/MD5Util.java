/*
 * Computes MD5 digests and renders them as lowercase hexadecimal strings of 32 characters, two per
 * digest byte. The three methods differ only in input and in how text becomes bytes: Md5(String)
 * uses the platform default charset, stringToMD5 uses UTF-8, and Md5(byte[]) hashes the bytes as
 * given. For non-ASCII text the two string forms can therefore disagree.
 */
package com.rennofen.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * md5 信息摘要算法
 * 	MD5将任意长度的“字节串”变换成一个128bit的大整数，
 * 	并且它是一个不可逆的字符串变换算法，换句话说就是，即使你看到源程序和算法描述，也无法将一个MD5的值变换回原始的字符串，
 * 	从数学原理上说，是因为原始的字符串有无穷多个，
 * 	这有点象不存在反函数的数学函数。
 */
 

public class MD5Util {
	
	/**
	 * Returns null for a null input, but an empty string still hashes to a full 32-character
	 * result.
	 */
	public static String Md5(String plainText) {
		if(plainText == null){
			return null;
		}
		StringBuffer buf = null;
		try {
			
			//获取摘要器 MessageDigest
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			//通过摘要器对字符串的二进制字节数组进行hash计算
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			buf = new StringBuffer("");
			for (int i = 0; i < b.length; i++) {
				// Java bytes are signed, so adding 256 maps byte -1 to 255, which prints as ff
				// instead of ffffffff.
				int c = b[i];
				if (c < 0) {
					c += 256;
				}
				// A value below 16 gives a single hex digit, so a leading zero keeps every byte at
				// two characters: 10 becomes 0a.
				if (c < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(c));
			}
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// buf is null only when the MD5 lookup failed, so callers get null rather than a partial
		// hash.
		return buf != null ? buf.toString() : null;
	}
	
    public static String Md5(byte[] b1) {
        // Unlike the string form, an empty array returns null instead of the hash of no bytes.
        if(null==b1||b1.length==0) return null;
        StringBuffer buf = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b1);
            byte b[] = md.digest();
            buf = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                int c = b[i];
                if (c < 0) {
                    c += 256;
                }
                if (c < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(c));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf != null ? buf.toString() : null;
    }
    
    /**
     * str must not be null, since nothing checks it before getBytes; returns null if MD5 or UTF-8
     * is unavailable.
     */
    public static String stringToMD5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hexString = new StringBuilder(digest.length*2);
        for (byte aDigest : digest) {
            // Masking with 0xFF does the same sign correction as adding 256 above: byte -16
            // becomes 240, printed as f0.
            int a = aDigest & 0xFF;
            if (a < 0x10){
                hexString.append(0);
            }
            hexString.append(Integer.toHexString(a));
        }
        return hexString.toString();
    }
}
