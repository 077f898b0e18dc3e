/*
 * Builds paths under external storage and provides recursive move, copy and delete for files and
 * directory trees. It also reads and writes whole text files, appends several files into one, and
 * Base64-encodes stream or bitmap content. Move and copy both walk a directory by listing its
 * entries and recursing into each child, creating target directories first. Move deletes the
 * source tree only after every child has moved. Byte copies use 1024-byte buffers and close
 * streams through StreamUtil.closeStream, so close failures are printed rather than thrown.
 */
package com.fensatec.common.io;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.fensatec.common.algorithm.Encryption;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** 获取存储卡的Android目录 */
    public static String getSdCardAndroidDir() {
        // Joins the external storage root with Android and a trailing separator; for a root of
        // /sdcard this gives /sdcard/Android/.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator;
    }

    /** 获取存储卡中SDK目录 */
    public static String getSdCardSdkDir() {
        return getSdCardAndroidDir() + "FensaTec" + File.separator;
    }

    public static String getTestLogFilePath() {
        // The log file name is whatever Encryption.encodeMD5 returns for a fixed text, placed
        // directly inside the FensaTec directory.
        return getSdCardSdkDir() + Encryption.encodeMD5("testlog");
    }

    /**
     * 移动文件或文件夹，文件夹会递归的移动<br>
     * <strong>注意：该方法只适用于同分区的移动，不同分区的建议使用 copyFile 来实现，该方法只是在文件系统中改变了结点的路径，并没有真正的移动文件</strong>
     *
     * @param oldPath 要移动的文件的路径，如果是文件夹则为文件夹路径
     * @param newPath 要移动到的路径
     * @return 是否移动成功
     */
    public static boolean renameFile(String oldPath, String newPath)
    {
        try {
            // A null oldPath throws here and is caught below, so this overload reports every
            // failure as false, including an IOException from the File overload.
            if(oldPath.equals(newPath))
                return true;
            return renameFile(new File(oldPath), new File(newPath));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 移动文件或文件夹， 文件夹会递归的移动<br>
     * <strong>注意：该方法只适用于同分区的移动，不同分区的建议使用 copyFile 来实现，该方法只是在文件系统中改变了结点的路径，并没有真正的移动文件</strong>
     *
     * @param srcFile 要移动的文件夹或文件
     * @param newFile 要移动到的文件或文件夹
     * @return 是否移动成功
     * @throws IOException
     */
    public static boolean renameFile(File srcFile, File newFile) throws IOException {
        // 如果要移动的文件或文件夹不存在，直接返回true
        if (!srcFile.exists()) {
            // A missing source counts as success, so moving the same path a second time returns
            // true.
            return true;
        }
        // 判断要移动的文件是文件还是文件夹
        if (srcFile.isFile()) {
            // 如果是相同的文件，直接返回true，防止出现删除文件的情况
            if (srcFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
                return true;
            }
            else {
                // 如果目标文件夹不存在，则先创建文件夹
                final File parentFile = newFile.getParentFile();
                // getParentFile is null for a bare relative name such as new File("a.txt"), which
                // leaves no directory to create.
                if (parentFile == null) {
                    return false;
                }
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    return false; // 如果创建文件夹失败
                }
                // The result is whatever renameTo returns; it signals failure as false rather than
                // by throwing.
                return srcFile.renameTo(newFile);
            }
        }
        else {
            // 如果是相同的目录，直接返回true，防止出现删除目录的情况
            if (srcFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
                return true;
            }
            // 如果新目录不存在，则根据旧目录创建新目录
            if (!newFile.exists() && !newFile.mkdirs()) {
                // 如果创建文件夹失败
                return false;
            }
            boolean result = true;
            // 移动文件和目录
            final String[] lists = srcFile.list();
            if(lists != null && lists.length > 0) {
                for (String path : lists) {
                    // The recursive call comes before && result so every child is still tried
                    // after an earlier failure; with the operands swapped, short-circuiting would
                    // skip the remaining children once result became false.
                    result = renameFile(new File(srcFile, path), new File(newFile, path)) && result;
                }
            }
            // 删除文件和目录
            if (result && lists != null) {
                // The source tree (an empty one too) is deleted only when every child moved. On
                // partial failure, both trees keep part of the content.
                deleteFile(srcFile);
            }
            return result;
        }
    }

    /**
     * 复制文件或目录到指定的目录(如果是复制目录，会递归复制),如果目标文件已存在，直接覆盖
     * @param srcPath 要复制的文件或目录
     * @param destPath 目标文件或目录
     * @throws IOException
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        copyFile(new File(srcPath), new File(destPath));
    }

    /**
     * 复制文件或目录到指定的目录(如果是复制目录，会递归复制),如果目标文件已存在，直接覆盖
     * @param srcFile 要复制的文件或目录
     * @param destFile 目标文件或目录
     * @throws IOException
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        // A missing source is not an error: the call returns without copying or throwing.
        if(!srcFile.exists()) {
            return;
        }

        // 如果要复制的文件与新的文件路径相同，直接返回，防止出现删除文件的情况
        if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return;
        }

        // 判断要复制的文件是文件还是文件夹
        if (srcFile.isDirectory()) {
    		//如果新的目录不存在，则创建
    		if (!destFile.exists() && !destFile.mkdirs()) {
                // If the target directory cannot be created, the copy ends silently and no
                // exception reaches the caller.
                return;
            }
    		// 复制文件和目录
    		final String[] lists = srcFile.list();
    		if(lists != null && lists.length > 0) {
        		for (String path : lists) {
                    // An IOException from any child propagates and stops the walk, and the
                    // children copied so far stay in place.
                    copyFile(new File(srcFile, path), new File(destFile, path));
                }
    		}
        } else {
            // 如果目标文件夹不存在，则先创建文件夹
            final File parentFile = destFile.getParentFile();
            if (parentFile == null) {
                return;
            }
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                return; // 如果创建文件夹失败
            }
            // The input is opened before the try, so nothing needs closing if opening it fails;
            // once it is open, the finally closes it even when opening the output fails.
            FileInputStream fis = new FileInputStream(srcFile);// 读入要复制的文件
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(destFile);// 准备写到新文件中
                // FileOutputStream truncates an existing destination file before the bytes are
                // copied in.
                copyFileByStream(fis, fos);
            } finally {
                StreamUtil.closeStream(fis);
                StreamUtil.closeStream(fos);
            }
        }
    }

    /**
     * 将读入流中的内容流入写入流中
     *
     * @param in 读入流
     * @param out 写入流
     * @throws IOException
     * @see InputStream
     * @see OutputStream
     */
    public static void copyFileByStream(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here, so the caller keeps ownership; a null stream means
        // nothing is copied.
        if (in == null || out == null) {
            return;
        }
        byte[] bt = new byte[1024];
        int count;
        // read returns -1 at end of stream and does not return 0 for a nonempty buffer, so > 0
        // ends the loop exactly at the end.
        while ((count = in.read(bt)) > 0) {
            out.write(bt, 0, count);
        }
    }

    /**
     * 删除文件或目录
     *
     * @param path 要删除的文件或目录
     */
    public static void deleteFile(String path) {
        try {
            deleteFile(new File(path));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件或目录
     *
     * @param file 要删除的文件或目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if(file.isFile()){
            // The return values of delete are ignored, so a file that cannot be removed is left in
            // place with no signal.
            file.delete();
        }
        else{
            final File[] files = file.listFiles();
            if(files != null && files.length > 0) {
                for (File child : files) {
                    // Children are deleted first because File.delete fails on a directory that is
                    // not empty.
                    deleteFile(child);
                }
            }
            file.delete();
        }
    }

    /**
     * 读取文件中的内容，每行末尾追加换行符
     *
     * @param path 要读取的文件路径
     * @return 返回文件内容
     */
    public static String readStringFile(String path) {
        String result="";
        File file=new File(path);
        if(!file.exists()){
            return result;
        }
        StringBuilder buffer=new StringBuilder();
        BufferedReader in=null;
        try {
            in=new BufferedReader(new FileReader(file));
            String line="";
            while ((line=in.readLine())!=null){
                buffer.append(line);
                // A newline follows every line, including the last, so "a\nb" and "a\nb\n" both
                // come back as "a\nb\n", and "\r\n" endings become "\n".
                buffer.append("\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(in);
        }
        // On a read error the text gathered so far is still returned, so the result may be partial
        // or empty.
        result=buffer.toString();
        return result;
    }

    /**
     * 将字符串写入到文件<br>
     * 会覆盖原文件的内容
     *
     * @param path 文件路径
     * @param str  要写入的字符串
     * @return 是否写入成功
     */
    public static boolean writeStringFile(String path, String str) {
        return writeStringFile(path, str, false);
    }

    /**
     * 将字符串写入到文件
     *
     * @param path 文件路径
     * @param str  要写入的字符串
     * @param isAppend  是否添加到文件的末尾
     * @return 是否写入成功
     */
    public static boolean writeStringFile(String path, String str, boolean isAppend) {
        FileWriter fw = null;
        BufferedWriter bufWriter = null;
        try {
            // With isAppend false the file is truncated on open; the parent directory must already
            // exist, or FileWriter throws an IOException that is caught below.
            fw = new FileWriter(path,isAppend);
            bufWriter = new BufferedWriter(fw);
            bufWriter.write(str);
            // This flush is what moves the buffered text into the file; a failure here still
            // closes both below.
            bufWriter.flush();
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(bufWriter);
            StreamUtil.closeStream(fw);
        }
        return false;
    }

    /**
     * 将多个文件的内容依次追加到目标文件末尾
     *
     * @param destFile 目标文件
     * @param srcFiles 要读取的文件
     * @return true 合并成功,false合并失败
     */
    public static boolean writeAppendFile(File destFile, File... srcFiles) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            byte[] buff = new byte[1024];
            // A null or empty source list is reported as failure before the destination is opened
            // or created.
            if(srcFiles == null || srcFiles.length <= 0) {
                return false;
            }
            fos = new FileOutputStream(destFile, true);
            int size = srcFiles.length;
            for(int i=0;i<size;i++) {
                File file = srcFiles[i];
                // Null or missing sources are skipped without affecting the result; the others are
                // appended in argument order.
                if (file != null && file.exists()) {
                    int len = 0;
                    fis = new FileInputStream(file);
                    while ((len = fis.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                    StreamUtil.closeStream(fis);
                }
            }
            StreamUtil.closeStream(fos);
        } catch (IOException e){
            e.printStackTrace();
            // Bytes appended before the IOException stay in the destination, so false can mean a
            // partly merged file.
            return false;
        }finally {
            StreamUtil.closeStream(fis);
            StreamUtil.closeStream(fos);
        }
        return true;
    }
    /**
     * 将文件转换成 base64 编码的字符串
     *
     * @param inputStream 要转换的文件的输入流
     * @return 返回文件内容的字符串，出错则为 null
     */
    public static String convertToBase64(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The caller's stream is wrapped but never closed here, so the caller still owns it
            // and must close it.
            inputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len;
            while ( (len = inputStream.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            // Base64.DEFAULT wraps the output into lines of 76 characters, each ending in a
            // newline; for example, 3 input bytes give 4 characters plus a newline.
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String bitmapToBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            String bit64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            StreamUtil.closeStream(outputStream);
            return bit64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
