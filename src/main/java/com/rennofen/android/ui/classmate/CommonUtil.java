/*
 * Grab-bag of helpers reached through the shared instance from Get or through static methods: MD5
 * hex digests, little-endian int packing, bitmap and byte-array conversion, file size, deletion
 * and a byte-rotating copy, full-width to half-width text cleanup, free external storage, device
 * identifier strings and a plain-text log writer. The methods keep no state between calls apart
 * from the cached instance and the fixed rotation offset, so they can be called in any order.
 * Several methods catch their exceptions and return null, zero or a partly written file instead of
 * throwing.
 */
package com.rennofen.android.ui.classmate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtil {
	/**
	 * Count of leading bytes that ReSeriaryFileFromMedia moves from the front of the source to the
	 * end of the target.
	 */
	private final int mSeriaryOffset = 123;	// 文件序列化偏移量

	private static CommonUtil mUtil;

	public boolean stopReSeriaryFileToMedia = false;

	/**
	 * 获取单实例对象
	 * 
	 * @return
	 */
	public static CommonUtil Get() {
		// The first call creates the shared instance; every later call returns that same object.
		if (mUtil == null) {
			mUtil = new CommonUtil();
		}
		return mUtil;
	}
	
	/**
	 * Returns the lowercase hex MD5 of str's bytes in the platform default charset, or null if MD5
	 * is unavailable. Each byte is masked to 0–255, and a byte below 16 gets a leading zero, so
	 * 0x0A becomes "0a" rather than "a" and every byte yields exactly two characters (32 in all).
	 */
	public String parseStrToMd5L32(String str) {         
		String reStr = null;         
		try {          
			MessageDigest md = MessageDigest.getInstance("MD5");          
			byte[] bytes = md.digest(str.getBytes());          
			StringBuffer stringBuffer = new StringBuffer();          
			for (byte b : bytes){      
				int bt = b&0xff;          
				if (bt < 16){               
					stringBuffer.append(0);           
				}   
				stringBuffer.append(Integer.toHexString(bt));      
			}     
			reStr = stringBuffer.toString();         
		} catch (NoSuchAlgorithmException e) {          
			e.printStackTrace();       
		}  
		return reStr;     
	}

	/**
	 * 把int转为小端格式的字节数组
	 * 
	 * @param intVal
	 * @param arr
	 * @param offSet
	 */
	void En_LittleEndian_forint(int intVal, byte[] arr, int offSet) {
		// Writes the lowest byte first: 0x01020304 at offSet 0 gives arr = {0x04, 0x03, 0x02,
		// 0x01}. arr needs at least offSet + 4 elements, or an ArrayIndexOutOfBoundsException is
		// thrown.
		for (int i = 0; i < 4; i++)
			arr[i + offSet] = (byte) ((intVal >> (8 * i)) & 0xff);
	}

	/**
	 * 把小端格式字节数组转为int
	 * 
	 * @param arr
	 * @param offSet
	 * @return
	 */
	int De_LittleEndian_forint(byte[] arr, int offSet) {
		// Inverse of En_LittleEndian_forint. Masking with 0xff stops a negative byte from
		// sign-extending, and shifting the fourth byte by 24 restores the sign bit, so {0xFF,
		// 0xFF, 0xFF, 0xFF} reads back as -1.
		int rst = 0;
		for (int i = 0; i < 4; i++)
			rst += (arr[i + offSet] & 0xff) << (8 * i);
		return rst;
	}

	/**
	 * 将字节数组转换为位图
	 */
	public Bitmap TransferByteArray2Bitmap(byte[] arr, int size) {
		Bitmap bmp = null;
		try {
			// Only the first size bytes of arr are decoded; data that decodeByteArray cannot
			// decode gives null, as does any thrown exception.
			bmp = BitmapFactory.decodeByteArray(arr, 0, size); // 字节转换成IMG格式
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 将位图转换为字节数组
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored and the bytes hold the full bitmap.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取文件大小 path : 文件路径 返回文件大小
	 */
	public long GetFileSize(String path) {
		File savefile = new File(path);
		long fileSize = 0;
		try {
			FileInputStream fis = new FileInputStream(savefile);
			// available() on a freshly opened stream is taken as the size; a missing file or a
			// read error leaves 0.
			fileSize = fis.available();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	public void DeleteFile(String path) {
		File f = new File(path);
		// A missing file is a no-op, and the boolean result of delete is discarded, so a failed
		// delete goes unnoticed.
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 把源文件偏移量之后的内容写入目标文件，再把开头偏移量长度的字节追加到末尾
	 */
	public void ReSeriaryFileFromMedia(String from, String to) {

		// The old target is removed first because mode "rw" does not truncate an existing file,
		// and leftover bytes past the new content would otherwise remain.
		DeleteFile(to);

		RandomAccessFile raf1 = null;
		RandomAccessFile raf2 = null;
		try {
			raf1 = new RandomAccessFile(from, "r");
			raf2 = new RandomAccessFile(to, "rw");
			// Sources shorter than 1000 bytes are not copied; by this point the target has already
			// been created empty by opening it in "rw" mode.
			if (raf1.length() < 1000) {
				raf1.close();
				raf2.close();
				return;
			}
			byte[] b = new byte[1024 * 10];

			// Example: a 1000-byte source writes bytes 123–999 (877 bytes) first, then appends
			// bytes 0–122, giving a 1000-byte target with the header moved to the end.
			raf1.seek(mSeriaryOffset);
			int read = 0;
			while ((read = raf1.read(b)) > 0) {
				raf2.write(b, 0, read);
			}

			raf1.seek(0);
			// The leading bytes are appended only when this single read returns all 123; a shorter
			// read leaves the target without them.
			int size = raf1.read(b, 0, mSeriaryOffset);
			if (size == mSeriaryOffset) {
				raf2.write(b, 0, size);
			}

			raf1.close();
			raf2.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The streams are closed again here so that an exception mid-copy still releases them;
			// closing an already closed RandomAccessFile has no effect.
			try { if (raf1 != null) raf1.close(); } catch (IOException e) { }
			try { if (raf2 != null) raf2.close(); } catch (IOException e) { }
		}
	}

	/**
	 * 全角转成半角
	 */
	String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to an ordinary space (32).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281–65374 map to ASCII 33–126 by subtracting 65248, e.g.
			// full-width 'Ａ' (65313) becomes 'A' (65); all other characters stay unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public String stringFilter(String str) {
		// Full-width brackets, exclamation mark and colon become ASCII; the corner brackets are
		// then removed and the ends trimmed, so "『【题】』 " becomes "[题]".
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public long GetSDCardLeftSpace() {
		// Free bytes are computed as block size times available blocks, e.g. 4096 × 250000 =
		// 1,024,000,000. Both values are held as long before multiplying, so the product does not
		// overflow int.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
	/**
	 * 设备识别码
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		try{
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// An empty or null device id is replaced by the MAC address. device_id and android_id
			// are added only when non-null, and any exception, such as a missing permission,
			// returns null.
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			
			if(TextUtils.isEmpty(device_id)){
				device_id = mac;
			}

			String android_id = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			if(device_id != null){
				json.put("device_id", device_id);
			}
			
			if(android_id != null){
				json.put("android_id", android_id);
			}
			
			return json.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return null;
	}


	/**
	 * 设备识别码2
	 * @param context
	 * @param moreInfo
	 * @return
	 */
	public static String getMoreDeviceInfo(Context context,boolean moreInfo) {
		// Builds a "key:value" string joined by '+'; a null id appears as the text "null". With
		// moreInfo, the model and OS release are added. Every space is then replaced by '-', so a
		// model "A B" shows as "A-B". Any exception yields null.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String android_id = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			StringBuilder retInfo = new StringBuilder();
			retInfo.append("IMEI:" + tm.getDeviceId());

			retInfo.append("+android_id:" + android_id);

			if(moreInfo){
				retInfo.append("+DeviceType:" + Build.MODEL); // 手机型号
				retInfo.append("+SystemVer:" + Build.VERSION.RELEASE);// 系统版本
			}

			return retInfo.toString().replaceAll(" ", "-");
		} catch (Exception e) {
		}

		return null;
	}
	
	
    /**
     * Writes log to logPath without adding a newline, appending when append is true and replacing
     * the file otherwise. Failures are printed rather than thrown, and the second close in finally
     * has no effect once the first has succeeded.
     */
    public static void OutLog(String logPath, String log, boolean append) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(logPath, append);
            fw.write(log);

            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (fw != null) fw.close(); } catch (IOException e) { }
        }
    }
}
