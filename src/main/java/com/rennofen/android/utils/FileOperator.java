/*
 * Copies, moves and deletes files and directory trees using java.io streams. copyDir walks a
 * directory recursively, creating target directories and passing each file to copyFile, or hands a
 * single file to copyFileToDir. moveFile runs copyDir and then calls deleteFile on the source.
 * Directory targets are built by string concatenation, so they must end with a separator.
 */
package com.rennofen.android.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperator {

	/**
	 * 复制文件/文件夹到指定路径
	 * @param originPath 文件/文件夹原始路径
	 * @param targetPath 目标路径 (注意:目标路径后面要加"/")
	 * @return 原始路径不存在时返回false
	 */
	public static boolean copyDir(String originPath,String targetPath){
		File fd = new File(originPath);
		if (fd.exists() == false) {
			return false;
		}
		if (fd.isDirectory() == true) {
			File[] files = fd.listFiles();
			File fd1 = new File(targetPath);
			if (fd1.exists() == false) {
				fd1.mkdirs();
			}
			boolean ok = true;
			// ok &= keeps copying the remaining children after one fails, but makes the overall
			// result false.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory() == true) {
					// Child directories get their own trailing '/' so the next level's
					// concatenation works; for example, target "out/" and child "img" give
					// "out/img/".
					ok &= copyDir(files[i].getPath()+"/", targetPath+files[i].getName()+"/");
				}else {
					ok &= copyFile(files[i].getPath(), targetPath+files[i].getName());
				}
			}	
			return ok;
		}
		else {
			// A plain file is copied into targetPath treated as a directory, keeping its own name.
			return copyFileToDir(originPath,targetPath);
		}
	
	}

	/**
	 *文件复制
	 * @param originPath 文件原始路径
	 * @param targetPath 目标文件路径(到文件)
	 * @return 文件复制成功与否
	 */
	private static boolean copyFile(String originPath,String targetPath){
		InputStream is = null;
		OutputStream os = null;
		// Streams 1 KB at a time into targetPath, replacing any existing file. Any exception
		// yields false, and the finally block still closes both streams.
		try {
			is = new FileInputStream(originPath);
			os = new FileOutputStream(targetPath);
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length=is.read(buffer)) > 0) {
				os.write(buffer,0,length);
			}
			is.close();
			os.close();
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
		return true;
	}

	/**
	 * Closes c if it is there; a failure to close is only printed.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *复制文件到目标文件夹
	 * @param originPath 原始文件路径
	 * @param targetDir 目标文件夹路径
	 * @return　文件复制成功与否
	 */
	public static boolean copyFileToDir(String originPath,String targetDir){
		File file = new File(targetDir);
		
		if (file.exists() == false) {	//目标文件夹不存在则创建
			// mkdir creates only the last level, so a missing parent leaves the directory
			// uncreated, the later open fails, and false is returned.
			file.mkdir();
		}
		
		// Adds its own '/' and the source file's name to targetDir.
		String targetPath = targetDir+"/"+new File(originPath).getName();
		
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(originPath);
			os = new FileOutputStream(targetPath);
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length=is.read(buffer)) > 0) {
				os.write(buffer,0,length);
			}
			is.close();
			os.close();
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
		return true;
	}

	/**
	 *移动文件/文件夹到指定路径
	 * @param originPath 文件/文件夹原始路径
	 * @param targetPath 目标文件路径 (注意:目标路径后面要加"/")
	 * @return 复制成功并删除源文件/文件夹时返回true
	 */
	public static boolean moveFile(String originPath,String targetPath){
		// The source is deleted only after every copy succeeded. true is returned whether or not
		// deleteFile removes everything.
		if (copyDir(originPath, targetPath)) {	//文件/文件夹复制成功后删除源文件/文件夹
			File file = new File(originPath);
			deleteFile(file);
			return true;
		}
		return false;
	}


	/**
	 * 删除文件
	 * @param fd 文件路径/文件夹路径
	 */
	public static void deleteFile(File fd){
		// Children are deleted first because File.delete removes only empty directories. The final
		// delete then removes the directory itself; for a plain file it repeats the earlier call.
		if (fd.isDirectory()) {
			File[] files = fd.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
		}else{
			fd.delete();
		}
		fd.delete();
	}
}
