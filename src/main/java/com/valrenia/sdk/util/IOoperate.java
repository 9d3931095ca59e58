/*
 * Wraps two kinds of storage: a private SharedPreferences file named after the package, and files
 * on external storage under the fixed root FOLDER_PATH. A static Context set through setContext
 * must exist before an instance is built, otherwise the preference getters return their defaults
 * and the putters do nothing. File methods come in pairs: the plain form prefixes FOLDER_PATH to a
 * relative directory, the Custom form takes a full directory path, and both go through the private
 * writeFile and readByteFile helpers, which check storage state first. Instance fields hold the
 * last file and stream used and are shared between those methods.
 */
package com.valrenia.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 输入输出操作工具类
 */
public class IOoperate {

    /**
     * Absolute paths. The relative *_PATH names below are appended to FOLDER_PATH, e.g.
     * FOLDER_PATH + IMAGES_PATH gives "/sdcard/ValreNia/image".
     */
    public static final String  FOLDER_PATH     = "/sdcard/ValreNia/";
    /**
     * An absolute path outside FOLDER_PATH; createRootFolder creates it with a single mkdir, so it
     * appears only if its parent directory already exists.
     */
    public static final String  FOLDER_DCIM     = "/sdcard/DCIM/Camera/";

    /**
     * Relative names joined to FOLDER_PATH without a separator, which works because FOLDER_PATH
     * ends in a slash; PHOTO_HEAD_PATH and PHOTO_ORIGINAL_PATH sit inside PHOTO_PATH.
     */
    public static final String  IMAGES_PATH     = "image";
    public static final String  PHOTO_PATH      = "photo";
    public static final String  PHOTO_HEAD_PATH = "photo/head";
    public static final String  PHOTO_ORIGINAL_PATH = "photo/original";
    public static final String  RECORD_PATH     = "record";
    public static final String  AUDIO_PATH      = "audio";
    public static final String  LOGS_PATH       = "logs";
    
    /**
     * getFileType reads indices 0, 2, 3 and 4 to build the first half of a MIME string.
     */
    public static final String[] FILE_TYPE       = { "*", "text", "image", "audio", "video" };
    /**
     * Each list starts with a dot, so a found extension has index at least 1, which getFileType's
     * "> 0" tests rely on; matching is by substring, so a fragment such as "ch" also hits ".chm".
     */
    public static final String  FILE_TYPE_TEXT   = ".txt.chm.html.htm.pdf";
    public static final String  FILE_TYPE_IMAGE  = ".jpg.png.gif.bmp.jpeg";
    public static final String  FILE_TYPE_AUDIO  = ".mp3.wav.mid.amr.wma";
    public static final String  FILE_TYPE_VOIDE  = ".mp4.wmv.3gp.3g2.avi";

    public static final String  FILE_ROOT        = "file://";
    
    /**
     * Static and shared by every instance; the constructor reads it once, so instances made before
     * setContext keep a null preferences handle.
     */
    private static Context context=null;
    private SharedPreferences sp;
    /**
     * These fields are overwritten by each file method; writeFile and readByteFile close whatever
     * stream the field holds in finally, which may still be one left from an earlier call.
     */
    private File             file;
    private String           display;
    private SharedPreferences.Editor edit;
    private FileInputStream  in;
    private FileOutputStream out;

    final String FILE_PATH     = "/data/data/com.valrenia/";
    final String TAG           = "I/O IOoperate :";
    /**
     * Charset readFile uses to turn the read bytes into a String.
     */
    final String TEXT_ENCODING = "UTF-8";

    public static void setContext(Context _ct) {
        context=_ct;
    }

    public static Context getContext() {
        return context;
    }
    
    /**
     * Preferences use private mode and the package name as file name, e.g. package "a.b" gives
     * preferences file "a.b".
     */
    public IOoperate() {
        if (context != null) {
            // One preferences file named after the package.
            sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key,boolean defalut) {
        if (sp != null) {
            return sp.getBoolean(key, defalut);
        } else {
            return defalut;
        }
    }
    
    /**
     * Returns -1 both for a missing key and for a stored -1, so callers cannot tell them apart;
     * getLong does the same with -1L and getString with null.
     */
    public int getInt(String key) {
        if (sp != null) {
            return sp.getInt(key, -1);
        } else {
            return -1;
        }
    }

    public int getInt(String key, int defaultValue) {
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        if (sp != null) {
            return sp.getLong(key, -1L);
        } else {
            return -1L;
        }
    }

    public String getString(String key) {
        if (sp != null) {
            return sp.getString(key, null);
        } else {
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        if (sp != null) {
            return sp.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Each put opens a fresh editor and commits synchronously, so writing several keys costs
     * several disk writes; commit's result is ignored.
     */
    public void putBoolean(String key, boolean value) {
        if (sp != null) {
            edit = sp.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    public void putInt(String key, int value) {
        if (sp != null) {
            edit = sp.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public void putLong(String key, long value) {
        if (sp != null) {
            edit = sp.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    public void putString(String key, String value) {
        if (sp != null) {
            edit = sp.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Clears every key in this package-named preferences file, not just keys set through this
     * class.
     */
    public void clean() {
        if (sp != null) {
            edit = sp.edit();
            edit.clear();
            edit.commit();
        }
    }

    /**
     * Requires setContext beforehand, since context is dereferenced without a check; the MIME type
     * comes from getFileType, and setDataAndType sets the same URI again together with that type.
     */
    public void openFile(String fileUrl) {
        if (fileUrl == null || fileUrl.length() < 1) { return; }
        File file = new File(fileUrl);
        Uri uri = Uri.parse(FILE_ROOT + file.getPath());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setDataAndType(uri, IOoperate.getFileType(fileUrl));
        context.startActivity(it);
    }
    
    /**
     * 获取文件扩展名
     * @param fileName
     *            文件名
     * @return
     */
    public static final String getFileNameExtension(String fileName) 
    {
        // 判断文件有扩展名
        int point = fileName.lastIndexOf('.');
        // lastIndexOf is always below length, so only a missing dot yields ""; "Photo.JPG" gives
        // "jpg", and "name." gives "" because the substring starts at the end. A null name throws.
        int length = fileName.length();
        return (point < 0 || point >= length) ? "" : fileName.substring(point + 1, fileName.length()).toLowerCase();
    }

    /**
     * 获取文件MIME类型
     * @param param
     *            文件URL地址
     * @return 文件类型
     */
    public static final String getFileType(String param) 
    {
        String rtn = "";
        String mime = "*";
        String extension = getFileNameExtension(param);
        if (extension == null || extension.length() < 1) 
        {
            rtn = FILE_TYPE[0] + "/" + mime;
        } 
        else 
        {
            if (IOoperate.FILE_TYPE_TEXT.indexOf(extension) > 0) 
            {
                rtn = "*/*";
            } 
            else if (IOoperate.FILE_TYPE_IMAGE.indexOf(extension) > 0) 
            {
                rtn = FILE_TYPE[2] + "/" + extension;
            } 
            else if (IOoperate.FILE_TYPE_AUDIO.indexOf(extension) > 0) 
            {
                rtn = FILE_TYPE[3] + "/" + extension;
            } 
            else if (IOoperate.FILE_TYPE_VOIDE.indexOf(extension) > 0) 
            {
                rtn = FILE_TYPE[4] + "/" + extension;
            } 
            else 
            {
                rtn = "*/*";
            }
        }
        return rtn;
    }
    
    public void createRootFolder() 
    {
    	// mkdir makes one level at a time, so the root must exist before its children and "photo"
    	// before "photo/head" and "photo/original"; the exists check skips all subfolders when the
    	// root could not be made.
    	DIR(IOoperate.FOLDER_DCIM);// 创建照片地址
        DIR(IOoperate.FOLDER_PATH);// 创建文件夹
        File file = new File(IOoperate.FOLDER_PATH);
        if (file.exists()) 
        {
            DIR(IOoperate.FOLDER_PATH + IMAGES_PATH);// 创建图片地址
            DIR(IOoperate.FOLDER_PATH + LOGS_PATH);// 创建日志地址
            DIR(IOoperate.FOLDER_PATH + AUDIO_PATH);//创建媒体文件地址
            DIR(IOoperate.FOLDER_PATH + PHOTO_PATH);//创建照片文件地址
            DIR(IOoperate.FOLDER_PATH + PHOTO_HEAD_PATH);//创建头像文件地址
            DIR(IOoperate.FOLDER_PATH + PHOTO_ORIGINAL_PATH);//创建原图地址
            DIR(IOoperate.FOLDER_PATH + RECORD_PATH);// 创建录音地址
        }
    }

    public boolean isFolderExists(String directoryPath) 
    {
    	// Only the removed state counts as absent; other states fall through to File.exists, which
    	// also returns true for a plain file at that path.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) 
    	{
    		return false;
    	}
    	else
    	{
			File file = new File(directoryPath);
			if (file != null)
			{
				return file.exists();
			}
			else
			{
				return false;
			}
		}
    }
    
    /**
     * 创建文件夹（如不存在）并列出其中的文件
     * 
     * @param dir
     *            文件路径
     */
    private File[] DIR(String dir) 
    {
        // Returns null when storage is removed; otherwise listFiles, which is null if the path is
        // not a directory. The mkdir result is not checked.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) 
        {
            return null;
        } 
        else 
        {
            File file = new File(dir);
            if (!file.exists()) 
            {
                file.mkdir();
            }
            return file.listFiles();
        }
    }

    /**
     * 删除文件
     * 
     * @param fileUrl
     */
    public void deleteFile(String fileUrl) {
        // File.delete removes only a file or an empty directory; its result is discarded.
        File file = new File(fileUrl);
        file.delete();
    }

    /**
     * url must name a readable directory, since listFiles returns null otherwise and the loop
     * would throw; only direct children that are files are kept.
     */
    public ArrayList<File> getFiles(String url) {
        ArrayList<File> filelist = new ArrayList<File>();
        File[] allFiles = new File(url).listFiles();
        for (int i = 0; i < allFiles.length; i++) {
            File f = allFiles[i];
            if (f.isFile()) {
                filelist.add(f);
            }
        }
        return filelist;
    }

    /**
     * Deletes direct children only: nonempty subdirectories survive and the directory itself
     * stays. A non-directory argument does nothing.
     */
    public void deleteFile(File fileUrl) {
        if (fileUrl.isDirectory()) {
            File[] files = fileUrl.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                file.delete();
            }
        } else {
            return;
        }
    }

    /**
     * 按指定类型存储数据
     * 
     * @param fileName
     *            文件名称
     * @param data
     *            文件内容
     * @param iscreat
     *            是否追加文件
     * @param rootPath
     *            子目录名称
     * @return fileSize 成功：true，失败：false
     * 
     */
    private boolean writeFile(String fileName, byte[] data, boolean iscreat,
            String rootPath, boolean isCustom) {
        boolean res = false;
        // 如果SDCard不存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {
            return res;
        }
        try {
        	// With isCustom false, rootPath "image" becomes "/sdcard/ValreNia/image"; with true it
        	// is used as-is. createNewFile throws when that directory is missing, which makes the
        	// method return false.
        	String filePath = !isCustom ? IOoperate.FOLDER_PATH + rootPath : rootPath;
            file = new File(filePath, fileName);
            file.createNewFile();
            // 将文件写入SDCard
            out = new FileOutputStream(file, iscreat);
            out.write(data);
            out.close();
            res = true;
        } catch (IOException e) {
            res = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return res;
    }

    /**
     * 读取图片目录下的文本文件
     * 
     * @param fileName
     *            文件名称
     * 
     * @return 文件内容，失败时为空字符串
     */
    private String readFile(String fileName) {
        try {
            file = new File(FOLDER_PATH + IMAGES_PATH, fileName);
            in = new FileInputStream(file);
            // The file size is cast to int and read in one call; the bytes are decoded as UTF-8
            // into display, and any IOException returns "".
            int length = (int) file.length();
            byte[] buff = new byte[length];
            in.read(buff, 0, length);
            display = EncodingUtils.getString(buff, TEXT_ENCODING);
            in.close();
        } catch (IOException e) {
            display = "";
        }
        return display;
    }

    /**
     * 获得文件扩展名
     * @param fullPath
     * @return
     */
    public String getFileExtension(String fullPath)
    {
        // Unlike getFileNameExtension this keeps the original case and returns "" for a trailing
        // dot: "a.PNG" gives "PNG", "a." gives "".
        String fileLink = "";
        if (!Utils.isEmpty(fullPath))
        {
            int idx = fullPath.lastIndexOf(".");
            if (idx >= 0 && idx < fullPath.length() - 1)
            {
            	fileLink = fullPath.substring(idx + 1, fullPath.length());
            }
        }
        return fileLink;
    }
    
    public int getFileSize(String fileName, String rootPath, boolean isCustom) 
    {
    	int len = 0;
        // 如果SDCard不存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) 
        {
            return len;
        }
        try 
        {
        	String filePath = !isCustom ? IOoperate.FOLDER_PATH + rootPath : rootPath;
            file = new File(filePath, fileName);
            // File.length returns 0 for a missing file, so missing and empty files both report 0,
            // as does removed storage.
            len = (int) file.length();
        } 
        catch (Exception e) 
        {
        }
        return len;
    }

    /**
     * 按指定目录读指定类型的文件
     * 
     * @param fileName
     *            文件名称
     * @param rootPath
     *            存储目录
     * @return data 文件数据
     */
    public byte[] readByteFile(String fileName, String rootPath, boolean isCustom) 
    {
        // Returns null when storage is removed, the file is missing or reading throws; an existing
        // empty file gives a zero-length array.
        byte[] buff = null;
        // 如果SDCard不存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) 
        {
            return buff;
        }
        try 
        {
        	String filePath = !isCustom ? IOoperate.FOLDER_PATH + rootPath : rootPath;
            file = new File(filePath, fileName);
            if (file.exists()) 
            {
                in = new FileInputStream(file);
                int length = (int) file.length();
                buff = new byte[length];
                in.read(buff, 0, length);
                in.close();
            }
        } 
        catch (Exception e) 
        {
        	buff = null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return buff;
    }

    /**
     * 读取图片文件
     * 
     * @param fileName
     * @return
     */
    public byte[] imageRead(String fileName) {
        return readByteFile(fileName, IOoperate.IMAGES_PATH, false);
    }

    /**
     * 存储图片文件
     * 
     * @param fileName
     *            文件名称
     * @param data
     *            文件内容
     * @return fileSize 成功：true，失败：false
     */
    public boolean imageWrite(String fileName, byte[] data) {
        // Passes append true, so writing the same image name twice concatenates both payloads.
        return writeFile(fileName, data, true, IOoperate.IMAGES_PATH, false);
    }

    /**
     * 存储图片文件
     * 
     * @param fileName
     *            文件名称
     * @param rootPath
     *            完整目录路径
     * @param data
     *            文件内容
     * @return fileSize 成功：true，失败：false
     */
    public boolean imageWrite(String fileName, String rootPath, byte[] data) {
        // rootPath is a full directory path here, not one relative to FOLDER_PATH; data is
        // appended as well.
        return writeFile(fileName, data, true, rootPath, true);
    }

    /**
     * 读取文件
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @return 文件内容
     */
    public byte[] fileRead(String filePath, String fileName) {
        // filePath is relative to FOLDER_PATH; fileReadCustom below takes it as a full path.
        return readByteFile(fileName, filePath, false);
    }

    /**
     * 读取文件
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @return 文件内容
     */
    public byte[] fileReadCustom(String filePath, String fileName) {
        return readByteFile(fileName, filePath, true);
    }

    /**
     * 存储其它文件
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @param data
     *            文件内容
     * @return fileSize 成功：true，失败：false
     */
    public boolean fileSave(String filePath, String fileName, byte[] data, boolean iscreat) {
        // fileSave joins filePath to FOLDER_PATH; fileSaveCustom below uses it unchanged.
        return writeFile(fileName, data, iscreat, filePath, false);
    }

    /**
     * 存储 完整路径文件
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @param data
     *            文件内容
     * @return fileSize 成功：true，失败：false
     */
    public boolean fileSaveCustom(String filePath, String fileName, byte[] data, boolean iscreat) {
        return writeFile(fileName, data, iscreat, filePath, true);
    }

    /**
     * 将文件重命名
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @param newName
     *            新名称
     */
    public void fileRename(String filePath, String fileName, String newName) {
        // Both names refer to entries in the same directory; renameTo's result is ignored, so the
        // caller cannot tell whether the rename happened.
        fileRenameCustom(IOoperate.FOLDER_PATH + filePath, fileName, newName);
    }

    /**
     * 将文件重命名 指定路径
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @param newName
     *            新名称
     */
    public void fileRenameCustom(String filePath, String fileName, String newName) {
        // 如果SDCard不存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) 
        {
            return;
        }
        try 
        {
        	File newFile = new File(filePath, newName);
            file = new File(filePath, fileName);
            file.renameTo(newFile);
		} catch (Exception e) {
		}
    }

    /**
     * 判断文件是否存在
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @return 存在：true,不存在，false
     */
    public boolean fileExist(String filePath, String fileName) {
        // Prefixes FOLDER_PATH; unlike the read and write methods, neither exist form checks the
        // storage state first.
        return fileExistCustom(IOoperate.FOLDER_PATH + filePath, fileName);
    }

    /**
     * 判断文件是否存在 指定路径
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     * @return 存在：true,不存在，false
     */
    public boolean fileExistCustom(String filePath, String fileName) 
    {
        boolean exist = false;
        try 
        {
        	File file = new File(filePath, fileName);
            exist = file.exists();
        } 
        catch (Exception e) 
        {
        }
        return exist;
    }
}
