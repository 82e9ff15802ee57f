/*
 * Provides file-system helpers for the app's private directories, recursive deletion and sizing,
 * copying assets out, whole-file reads and stream writes, and unpacking zip archives. The
 * directory getters prefer app-specific external storage when media is mounted and fall back to
 * internal storage. delAllFile and delFolder call each other: delAllFile empties a directory, and
 * delFolder removes it once emptied. unzip rebuilds an archive's folder tree under a target
 * directory and skips entries whose canonical path falls outside it.
 */
package com.yq.plugin_promotion_platform.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 获取私有files路径
     */
    public static File getPrivateFileDir(Context context) {
        // 判断是否存在sd卡
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
        // getExternalFilesDir can still return null while media is mounted, which is why the
        // mounted branch checks it again before using it.
        if (!sdExist) {// 如果不存在,
            return context.getFilesDir();
        } else {// 如果存在
            // 获取sd卡路径
            if (context.getExternalFilesDir(null) != null) {
                return context.getExternalFilesDir(null);
            } else {
                return context.getFilesDir();
            }
        }
    }

    /**
     * 获取私有cache路径
     */
    public static File getPrivateCacheDir(Context context) {
        // 判断是否存在sd卡
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
        // getExternalCacheDir can likewise be null while mounted, so internal cache is the
        // fallback in both branches.
        if (!sdExist) {// 如果不存在,
            return context.getCacheDir();
        } else {// 如果存在
            // 获取sd卡路径
            if (context.getExternalCacheDir() != null) {
                return context.getExternalCacheDir();
            } else {
                return context.getCacheDir();
            }
        }
    }

    /**
     * 删除所有文件
     */
    public static boolean delAllFile(String path) {
        // Becomes true once any child file or directory was found. The results of the individual
        // delete calls are not checked, and an empty or missing directory returns false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        if (tempList == null) {
            return flag;
        }
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: "/a/" + "b" and "/a" + "/" + "b" both give "/a/b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
                flag = true;
            }
            // A child directory is emptied first and then removed, because File.delete only
            // removes empty directories.
            if (temp.isDirectory()) {
                delAllFile(path + File.separator + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + File.separator + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     */
    public static void delFolder(String folderPath) {
        try {
            // The folder must be emptied first because File.delete fails on a non-empty directory.
            // A missing path makes both steps do nothing.
            delAllFile(folderPath); //删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory, so such a path
            // contributes 0.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File aFileList : fileList) {
                    if (aFileList.isDirectory()) {
                        size = size + getFolderSize(aFileList);
                    } else {
                        // Only regular files add their length; directory entries themselves add
                        // nothing.
                        size = size + aFileList.length();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return size;
    }

    /**
     * 将assets目录下的文件复制到指定目录下
     */
    public static void putAssetsToSDCard(Context context, String assetPath, String sdcardPath) {
        try {
            // AssetManager.list gives an empty array for a file, so the length separates folders
            // from files. An empty asset folder goes down the file branch, where open throws and
            // the outer catch prints it.
            String[] list = context.getAssets().list(assetPath);
            if (list.length > 0) {//如果是目录
                File file = new File(sdcardPath + File.separator + assetPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String filePath : list) {
                    // Passes the relative asset path, so the asset tree is mirrored under
                    // sdcardPath.
                    putAssetsToSDCard(context, assetPath + File.separator + filePath, sdcardPath);
                }
            } else {//如果是文件
                try (InputStream inputStream = context.getAssets().open(assetPath)) {
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    // The file keeps its whole asset path under sdcardPath, as its folders do.
                    File mCacheFile = new File(sdcardPath + File.separator + assetPath);
                    // An existing file is kept as is and never overwritten, so a changed asset is
                    // not copied again.
                    if (!mCacheFile.exists()) {
                        mCacheFile.getParentFile().mkdirs();
                        mCacheFile.createNewFile();
                        try (FileOutputStream fos = new FileOutputStream(mCacheFile)) {
                            while ((len = inputStream.read(bytes)) != -1) {
                                fos.write(bytes, 0, len);
                            }
                            fos.flush();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查文件是否存在
     * @param isDir 是否是目录
     */
    public static boolean checkExist(@NonNull String path, boolean isDir) {
        try {
            File file = new File(path);
            // The directory test runs only when isDir is true and the path exists. Otherwise the
            // file test runs, so isDir true on a missing path returns false through isFile.
            if (file.exists() && isDir) {
                if (file.isDirectory()) {
                    return true;
                }
            } else {
                if (file.isFile()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return false;
    }

    /**
     * 读取文件
     */
    @Nullable
    public static byte[] readFrom(@NonNull String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized by available(), and the result is returned after a single read
            // call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return buffer;
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        }

        // Reached only when opening or reading failed, including a missing file.
        return null;
    }


    /**
     * 写入文件
     */
    public static boolean writeTo(@NonNull String path, @NonNull InputStream is) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, and a missing parent directory makes it
            // throw, so false is returned. The input stream is not closed here; the caller owns
            // it.
            fos = new FileOutputStream(new File(path));

            byte[] buffer = new byte[4096];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }

            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Logger.e(TAG, e);
            }

            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }
    }

    public static File getDownLoadPath(){
        return Environment.getExternalStoragePublicDirectory( "");
    }

    public static InputStream convertStringToInputStream(String str) {
        // Encodes as UTF-8 explicitly, whatever the platform default.
        return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
    }


    //解压到指定目录
    public static File  unzip(String zipPath,String toDir) throws Exception {
        // A missing archive throws a plain Exception that names its path.
        File file = new File(zipPath);
        if(!file.exists()){
            throw new Exception(file.getPath()+" not exists");
        }
        ZipFile zipFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From API 24, entry names are decoded as GBK so Chinese names stored in that encoding
            // come out intact. Older versions use ZipFile's default UTF-8.
            zipFile = new ZipFile(file, Charset.forName("gbk"));//防止中文目录，乱码

        }else {
            zipFile=new ZipFile(file);
        }


        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        File target=new File(toDir);
        // File.delete removes only a file or an empty directory; mkdirs then makes sure the target
        // exists.
        if(target.exists()){
            target.delete();
        }
        target.mkdirs();
        // The trailing separator makes the prefix test exact: a target of /data/out would
        // otherwise also accept /data/outside/x.
        String targetCanonicalPath = target.getCanonicalPath() + File.separator;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();

            // Skips the macOS resource-fork folder that archivers on that system add.
            if (name != null && name.contains("__MACOSX/")) {
                continue;
            }

            //跳过指向目标目录之外的条目
            if (name != null && !new File(target, name).getCanonicalPath().startsWith(targetCanonicalPath)) {
                // Canonical paths resolve ".." segments, so an entry like "../x.txt" lands outside
                // the target and is skipped.
                continue;
            }

            // Zip names always use "/". Every segment but the last is created one level at a time,
            // and mkdir is enough because the parent was made on the previous step.
            String[] split = name.split("\\/");
            int paramslength = split.length;
            String tempPath = target.getAbsolutePath();
            //创建相应的文件或目录
            for (int i =0; i<paramslength; i++) {
                if (i < paramslength - 1) {
                    //创建文件夹
                    tempPath += File.separator + split[i] + File.separator ;
                    File dir = new File(tempPath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                } else {
                    // A name ending in the separator is a directory entry. On Android,
                    // File.separator is "/", so this matches zip names.
                    if (!name.endsWith(File.separator)) {
                        //读取对应内容写到文件中
                        File files = new File(target.getPath() + File.separator + name);
                        // Both streams are closed by try-with-resources, even when the copy
                        // throws.
                        try (InputStream is = zipFile.getInputStream(entry);
                             OutputStream stream = new FileOutputStream(files)) {
                            int len = 0;
                            byte[] buf = new byte[8192];
                            while ((len = is.read(buf)) != -1) {
                                stream.write(buf, 0, len);
                            }
                            stream.flush();
                        } catch (IOException e) {
                            // The archive is closed before the copy failure is rethrown to the
                            // caller.
                            zipFile.close();
                            throw e;
                        }
                    }else{
                        File dir = new File(target.getPath() + File.separator + name);
                        if(!dir.exists()){
                            dir.mkdir();
                        }
                    }

                }

            }

        }

        zipFile.close();
        return target;
    }

}
