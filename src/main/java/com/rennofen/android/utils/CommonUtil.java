/*
 * Utility methods shared through one lazily created instance: MD5 hex hashing, 4-byte
 * little-endian int packing, bitmap byte conversion, file size and deletion, text normalization,
 * free storage space, device identifiers and log writing. Two file transforms work as a pair
 * around a block of 123 leading bytes. ReSeriaryFileFromMedia moves the first 123 bytes of a file
 * to its end. ReSeriaryFileToMedia moves the last 123 bytes back to the front while XORing every
 * byte with CourseCacheManager.mMaskChar, and it reports progress through a Handler. Many methods
 * catch their own exceptions and fall back to null, zero or an empty file instead of throwing.
 */
package com.rennofen.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class CommonUtil {
	private static CommonUtil mUtil = null;
	/**
	 * Length of the block that ReSeriaryFileFromMedia moves from the front of a file to its end
	 * and that ReSeriaryFileToMedia moves back; both must use the same value or the restored file
	 * is misaligned.
	 */
	private final int mSeriaryOffset = 123;
	/**
	 * Checked before each chunk in ReSeriaryFileToMedia; setting it true stops the copy, which
	 * leaves a short output that is deleted and reported with message 5. The method never resets
	 * it, so it must be set back to false before the next run.
	 */
	public boolean stopReSeriaryFileToMedia = false;
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static CommonUtil Get()
	{
		if (mUtil == null){
			mUtil = new CommonUtil();
		}
		
		return mUtil;
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
	 * charset, or null if no MD5 provider exists.
	 */
	public String parseStrToMd5L32(String data)
    {
		String reStr=null;
       try
       {
           MessageDigest md = MessageDigest.getInstance("MD5");
           byte[] bytes = md.digest(data.getBytes());
           StringBuffer stringBuffer = new StringBuffer();
           for (byte b : bytes)
           {
              // Masking with 0xff turns the signed byte into 0..255, so toHexString never produces
              // a sign-extended value such as ffffff9a.
              int bt = b&0xff;
              // Bytes below 16 give one hex digit, so a 0 is prepended: 0x0a becomes "0a", which
              // keeps every byte two characters wide.
              if (bt < 16)
              {
                  stringBuffer.append(0);
              }
              stringBuffer.append(Integer.toHexString(bt));
           }
           reStr = stringBuffer.toString();
       }
       catch (NoSuchAlgorithmException e)
       {
           e.printStackTrace();
       }     
       return reStr;
    }

	/**
	 * Writes value into four bytes starting at startpostion, least significant byte first, so
	 * 0x01020304 becomes 04 03 02 01. The array needs room for startpostion + 4 bytes, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void En_LittleEndian_forint( int value,byte[] lenght, int startpostion )
	{
		// 小端规则
		for ( int i = 0; i < 4; i++ )
			lenght[startpostion + i] = ( byte ) (( value >> ( i * 8 ) ) & 0xff );
	}     
 

	/**
	 * Inverse of En_LittleEndian_forint: the bytes 04 03 02 01 at startPostion give 0x01020304.
	 * Each byte is masked with 0xFF before shifting so negative bytes don't sign-extend. The
	 * shifted bytes occupy separate bit ranges, so the sum equals an OR.
	 */
	public int De_LittleEndian_forint( byte[] dataLen, int startPostion )
	{
		int len = 0;
		for ( int i = 0; i < 4; i++ )
			len += ( dataLen[ startPostion + i] & 0xFF ) << ( i * 8 );
		return len;
	}
	

	/**
	 * Decodes the first len bytes of pData; returns null when decoding fails or throws.
	 */
	public Bitmap TransferByteArray2Bitmap( byte[] pData, int len )
	{
		Bitmap mBitmap = null;
		try {
			mBitmap = BitmapFactory.decodeByteArray( pData, 0, len );	// 主要是这样解出来
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		return mBitmap;
		
	}
	public byte[] Bitmap2Bytes( Bitmap bitmap )
	{
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, blob );
		return blob.toByteArray();
	} 
	
	/**
	 * Uses the stream's available() count as the size, and returns 0 when the file can't be
	 * opened.
	 */
	public long GetFileSize( String stringFilePath )
	{
		File f = new File(stringFilePath);
		
		long filesize = 0;
		try {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			filesize = fis.available();
			fis.close();
		}
		catch ( FileNotFoundException e1 ) {
			e1.printStackTrace();
		}
		catch ( IOException e2 ) {
			e2.printStackTrace();
		}
		return filesize;
	}
	
	/**
	 * Does nothing if the path doesn't exist; the result of delete is ignored.
	 */
	public void DeleteFile( String fin )
	{
		File file = new File( fin );
		if ( file.exists() ) {
			file.delete();
		}
	} 
	/**
	 * Writes fout as fin with its first 123 bytes moved to the end. For a 5,000-byte input, bytes
	 * 123..4999 are written first, then bytes 0..122. Because fout is deleted and then reopened,
	 * an input under 1,000 bytes leaves an empty fout.
	 */
	public void ReSeriaryFileFromMedia( String fin, String fout )
	{
		DeleteFile( fout );
		// 从所谓的配置文件序列化成真正的mp4文件
		
		RandomAccessFile rafFin = null;
		RandomAccessFile rafFout = null;
		try {
			rafFin = new RandomAccessFile( fin, "r" );
			rafFout = new RandomAccessFile( fout, "rw" );
			
			if ( ( rafFin.length() < 1000 ) ) {
				rafFin.close();
				rafFout.close();
				return;
			}
			int read = 0;
			
				
			// 先copy配置文件以后的数据
			byte[] bytes = new byte[1024 * 10];
			// Copy everything after the leading block in 10 KB chunks until read returns -1.
			rafFin.seek( mSeriaryOffset );
			while ( ( read = rafFin.read( bytes ) ) > 0 )
				rafFout.write( bytes, 0, read );
				
			// Rewind and append the leading block; it is written only if all 123 bytes were read.
			rafFin.seek( 0 );
			read = rafFin.read( bytes, 0, mSeriaryOffset );
			if ( read == mSeriaryOffset )
				rafFout.write( bytes, 0, read );
		
			rafFin.close();
			rafFout.close();
		}
		catch ( FileNotFoundException e1 ) {
			e1.printStackTrace();
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}
		finally {
			FileOperator.closeQuietly( rafFin );
			FileOperator.closeQuietly( rafFout );
		}
	}
	
	/**
	 * Rebuilds fout from fin by taking the last 123 bytes as the new start and then the first flen
	 * - 123 bytes, XORing each byte with CourseCacheManager.mMaskChar. This reverses the
	 * reordering done by ReSeriaryFileFromMedia, and the XOR cancels the same mask applied during
	 * download. The handler, if given, receives what 3 with a percent as obj for progress, what 4
	 * on an I/O error, and what 5 when the output length differs from the input, after the output
	 * has been deleted.
	 */
	public void ReSeriaryFileToMedia( String fin, String fout, Handler h )
	{
		MyLogUtils.e( "___执行解密" );
		FileOutputStream out = null;
		RandomAccessFile rafFin = null;
		RandomAccessFile rafFout = null;
		try
		{
			String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// A log of the input and output paths and sizes is written to the root of external
			// storage on every run.
			out = new FileOutputStream( new File( fullPath, "ReSeriaryFileToMedia.log" ) );


			
			// 将文件的头配置文件部分删除				
			rafFin = new RandomAccessFile( fin, "r" );
			rafFout = new RandomAccessFile( fout, "rw" );		
			// Truncate so that leftover bytes from an earlier, longer output can't remain.
			rafFout.setLength( 0 );
			
			int read = 0;
			// 从尾到头
			long totalRead = 0;
			long flen = rafFin.length();
			String szLog;
			
			szLog = "old file = " + fin + ", new file = " + fout + ", file size = " + flen + "\n";
			out.write( szLog.getBytes(), 0, szLog.length());
			out.flush();
		
			// Offset of the trailing block. An input shorter than 123 bytes gives a negative
			// offset, which seek rejects with an IOException that is reported as message 4.
			int iOffset = Long.valueOf( flen - mSeriaryOffset ).intValue();
			byte[] bytes = new byte[1024 * 10]; 
			rafFin.seek( iOffset );
			read = rafFin.read( bytes, 0, mSeriaryOffset );
			// The trailing block is written only when all 123 bytes were read, and totalRead then
			// counts it as output.
			if ( read == mSeriaryOffset )	{
				for ( int i=0; i < read; i++ )
					bytes[i] = (byte)(bytes[i] ^ CourseCacheManager.mMaskChar);
				rafFout.write( bytes, 0, read );
				totalRead += read;
			}
		
			rafFin.seek( 0 );
			while (!stopReSeriaryFileToMedia && ((read = rafFin.read( bytes )) > 0) )
			{
				// totalRead starts at 123, so the front part must stop 123 bytes before the end of
				// the input. Example with flen 20,480: the first chunk of 10,240 brings totalRead
				// to 10,363 and reports 50 percent. The second read of 10,240 would reach 20,603,
				// so only 20,480 - 10,363 = 10,117 bytes are written, leaving out the 123 bytes
				// already placed at the front.
				if ( totalRead + read < flen )
				{
					totalRead += read;
					for ( int i=0; i < read; i++ )
						bytes[i] = (byte)(bytes[i] ^ CourseCacheManager.mMaskChar);	
					rafFout.write( bytes, 0, read );
					
					if ( h != null )
					{
						int percent = ( int )( 100 * totalRead / flen );
						h.sendMessage( h.obtainMessage( 3, new Integer( percent ) ) );
					}
				}
				else	// 最后几个字节
				{
					int iLastRead = new Long( flen - totalRead ).intValue();
					for ( int i=0; i < read; i++ )
						bytes[i] = (byte)(bytes[i] ^ CourseCacheManager.mMaskChar);
					rafFout.write( bytes, 0, iLastRead );
					
					break;
				}
	
			}
			
			// The output length must match the input exactly; a stopped or short copy makes this
			// false.
			boolean bEqual = (flen == rafFout.length());		
			
			rafFin.close();
			rafFout.close();
			
			szLog = "end file size =" + totalRead + "\n";
			if ( out != null  ) {
				out.write( szLog.getBytes(), 0, szLog.length());
				out.flush();
				out.close();
			}
		
			if ( h != null )
			{
				// A mismatched output is deleted before message 5, so no partial file is left in
				// place.
				if ( !bEqual )
				{
					File	f = new File( fout );
					if ( f.isFile() && f.exists())
						f.delete();
					
					h.sendEmptyMessage( 5 );
				}
				else
					h.sendMessage( h.obtainMessage( 3, new Integer( 100 ) ) );
			}

		}
		catch ( FileNotFoundException e1 ) {
			e1.printStackTrace();

			if ( h != null )
				h.sendEmptyMessage( 4 );
		}
		catch ( IOException e ) {
			e.printStackTrace();
			if ( h != null )
				h.sendEmptyMessage( 4 );
		}
		finally {
			FileOperator.closeQuietly( rafFin );
			FileOperator.closeQuietly( rafFout );
			FileOperator.closeQuietly( out );
		}
		
	}	    

    /** * 全角转换为半角 */
   String ToDBC(String input) {
    // Converts full-width characters to half-width. The ideographic space 12288 becomes an ASCII
    // space, and code points 65281 to 65374 shift down by 65248 to ASCII 33 to 126, so a
    // full-width '！' (65281) becomes '!'. Other characters are unchanged.
    char[] c = input.toCharArray();
     for (int i = 0; i< c.length; i++)
      {
        if (c[i] == 12288)
       {
            c[i] = (char) 32;
            continue;
         }
       if (c[i]> 65280&& c[i]< 65375)
           c[i] = (char) (c[i] - 65248);
        }
     return new String(c);
     }
    
    
    /**
     * Replaces four full-width punctuation marks with their ASCII forms, removes 『 and 』, and then
     * trims surrounding whitespace, so "【a】" becomes "[a]".
     */
    public String stringFilter(String str){
                
        String regex;
        str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");// 替换中文标号  
        regex = "[『』]"; // 清除掉特殊字符
        return Pattern.compile(regex).matcher(str).replaceAll("").trim();
    }
     
    
	/**
	 * Returns the free bytes on external storage that are available to the app: block size times
	 * available blocks, for example 4,096 × 1,000 = 4,096,000.
	 */
	public long GetSDCardLeftSpace()
	{
	
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs( path.getPath() );
		long blockSize = stat .getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
	
	/** 
	 * 获取设备的识别信息（MAC地址、DeviceId、android_id），JSON格式 
	 * 需要读取设备的硬件信息，所以要添加权限：android.permission.READ_PHONE_STATE
	 * 
	 * @param context 
	 *            上下文信息 
	 * @return JSON字符串，出错时返回null 
	 */ 
	public static String getDeviceInfo(Context context) { 
		try{ 
			org.json.JSONObject json = new org.json.JSONObject(); 
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context 
			.getSystemService(Context.TELEPHONY_SERVICE); 
			
			String device_id = tm.getDeviceId();
			
			String mac = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE))
			.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The MAC address stands in for an empty device id, so device_id is left out only when
			// the MAC address is null as well.
			if( TextUtils.isEmpty(device_id) ){ 
				device_id = mac; 
			} 

			
			String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),  
			android.provider.Settings.Secure.ANDROID_ID); 

			if( device_id!= null ){
				json.put("device_id", device_id); 
			} 
			if( android_id != null ){ 
				json.put("android_id", android_id); 
			} 
			return json.toString(); 
		} catch(Exception e){ 
			// Any failure, such as a missing permission or a null system service, ends here and
			// the method returns null.
			e.printStackTrace(); 
		} 
		return null; 
	}


    /**
     * Builds "IMEI:<id>+android_id:<id>", followed by "+DeviceType:<model>+SystemVer:<release>"
     * when moreInfo is true; a null id appears as the text "null". Every space becomes '-', so a
     * model named "A 1" reads "A-1". Any exception returns null.
     */
    public static String getMoreDeviceInfo(final Context context, boolean moreInfo) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            StringBuilder sUniqueIdBuilder= new StringBuilder();
            sUniqueIdBuilder.append("IMEI:" + manager.getDeviceId());
            sUniqueIdBuilder.append("+android_id:" + androidId);

            if (moreInfo) {
                sUniqueIdBuilder.append("+DeviceType" + ":" + android.os.Build.MODEL);// 设备型号
                sUniqueIdBuilder.append("+SystemVer:" + android.os.Build.VERSION.RELEASE); // “操作系统版本”
            }

            return sUniqueIdBuilder.toString().replaceAll(" ", "-");

        } catch(Exception e){
            return null;
        }
    }

	/**
	 * Writes log to fileName, appending when isAppend is true and replacing the file otherwise;
	 * failures are printed and swallowed.
	 */
	public static void OutLog(String fileName, String log, boolean isAppend) {
		FileWriter fw = null;
		try {

		fw = new FileWriter(fileName, isAppend);
		fw.write(log);
		fw.flush();
		fw.close();
		}catch(Exception e)
		{
		e.printStackTrace();
		}
		finally {
			FileOperator.closeQuietly(fw);
		}
	}

}
