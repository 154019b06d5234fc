/*
 * Copies, moves and deletes single files and whole directory trees, and splits path strings. copy
 * picks a directory or file copy; both reach the recursive and single-file internals with move set
 * to false, and those internals delete the source afterwards only when move is true. Every
 * operation reports a boolean and stops at the first failure, so false can leave a partly copied
 * or partly deleted tree behind. Blank path strings become null files, which every entry point
 * treats as failure.
 */
package com.motorola.cn.deskclock.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    private static final char HEX_DIGITS[] = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    final private static String lineSeparator = System.getProperty("line.separator");

    /**
     * A null source fails here and a null destination fails inside the internals. For a directory
     * source, dest names the new directory itself, not its parent.
     */
    public static boolean copy(File src, File dest, CopyFilter filter) {
        boolean ret;
        if (src == null) {
            ret = false;
        } else {
            if (src.isDirectory()) {
                ret = copyDirectory(src, dest, filter);
            } else {
                ret = copyFile(src, dest, filter);
            }
        }
        return ret;
    }

    /**
     * Null or whitespace-only strings become null, so copy("", x) returns false; with no filter,
     * existing destination files are always overwritten.
     */
    public static boolean copy(String src, String dest) {
        return copy(toFile(src), toFile(dest), null);
    }

    private static boolean copyDirectory(File src, File dst, CopyFilter filter) {
        return copyDirectoryRecursive(src, dst, filter, false);
    }

    private static boolean copyFile(File src, File dst, CopyFilter filter) {
        return copyFileInternal(src, dst, filter, false);
    }

    private static boolean copyDirectoryRecursive(File srcDir, File destDir, CopyFilter filter,
                                                  boolean move) {
        // 检查
        if (srcDir == null || destDir == null) {
            return false;
        }

        // The trailing separator makes the prefix test compare whole segments: copying "/a/b" to
        // "/a/bc" compares "/a/bc/" with "/a/b/" and is allowed, while "/a/b" into "/a/b/c" or
        // onto itself is refused and returns false.
        String srcPath = srcDir.getPath() + File.separator;
        String destPath = destDir.getPath() + File.separator;

        // 不能把文件夹复制到它自己里面
        if (!destPath.startsWith(srcPath)) {

            if (srcDir.exists() && srcDir.isDirectory()) {
                // 拷贝文件夹
                // 创建文件夹
                boolean ensureDir = ensureDirectory(destDir);
                if (!ensureDir) {
                    return false;
                }
                // 遍历文件夹
                File[] files = srcDir.listFiles();
                if (files == null) {
                    return false;
                }
                // Entries that are neither a file nor a directory are skipped; children are
                // handled in listFiles order with the same filter and move mode.
                for (File file : files) {
                    if (file.isFile()) {
                        File destFile = new File(destPath + file.getName());
                        if (!copyFileInternal(file, destFile, filter, move)) {
                            return false;
                        }
                    } else if (file.isDirectory()) {
                        File destFile = new File(destPath + file.getName());
                        if (!copyDirectoryRecursive(file, destFile, filter, move)) {
                            return false;
                        }
                    }
                }
                // With move set, the source tree is deleted only after every child has copied; a
                // plain copy returns true here.
                return !move || deleteDirectory(srcDir);
            }
        }
        return false;
    }

    private static boolean copyFileInternal(File src, File dst, CopyFilter filter, boolean move) {
        if (src == null || dst == null) {
            return false;
        }
        // Without this check, deleting the existing destination below would remove the source
        // before it is read.
        if (src.equals(dst)) {
            return false;
        }
        boolean result;
        if (src.exists() && src.isFile()) {
            if (dst.exists()) {
                // The filter is consulted only when the destination already exists; returning
                // false keeps the existing file and still counts as success, so the caller sees
                // true.
                if (filter != null) {
                    boolean accept = filter.accept(src, dst);
                    if (!accept) {
                        return true;
                    }
                }
                // The old destination is removed before writing, and one that cannot be deleted
                // stops the copy.
                boolean delete = dst.delete();
                if (!delete) {
                    return false;
                }
            }
            // 确保 目标文件夹 存在
            File parentFile = dst.getParentFile();
            if (!ensureDirectory(parentFile)) {
                return false;
            }
            try {
                boolean write = writeStream(dst, new FileInputStream(src));
                // For a move, the source is deleted only after the write succeeded; deleteFile
                // also returns true when the source is already gone.
                result = write && (!move || deleteFile(src));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * True when the directory exists or was created; false for null or when the path is an
     * existing regular file.
     */
    public static boolean ensureDirectory(File directory) {
        if (directory != null) {
            if (directory.exists()) {
                return directory.isDirectory();
            } else {
                return directory.mkdirs();
            }
        }
        return false;
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        } else if (file.isDirectory()) {
            return deleteDirectory(file);
        } else {
            return deleteFile(file);
        }
    }

    public static boolean delete(String path) {
        return delete(toFile(path));
    }

    private static boolean deleteDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        if (!directory.exists()) {
            return true;//已删除
        }
        if (!directory.isDirectory()) {
            return false;
        }

        File[] files = directory.listFiles();
        // 空目录或无法列出内容，直接删除
        if (files == null || files.length == 0) {
            // listFiles also returns null on an I/O error; delete then fails for a directory that
            // still has contents, giving false.
            return directory.delete();
        } else {
            // 遍历文件夹
            for (File file : files) {
                if (file.isFile()) {
                    boolean delete = file.delete();
                    if (!delete) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    boolean delete = deleteDirectory(file);
                    if (!delete) {
                        return false;
                    }
                }
            }
            // 删除完文件夹内容，删除当前文件夹
            return directory.delete();
        }
    }


    private static boolean deleteFile(File file) {
        // A missing file counts as deleted, while an existing directory is refused.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static String getParentPath(String path) {
        if (isBlank(path)) {
            return "";
        }
        String result;

        int slash = path.lastIndexOf(File.separator);
        if (slash != -1) {
            // The trailing separator is kept: "/sdcard/a.txt" gives "/sdcard/", and "a.txt" gives
            // "".
            result = path.substring(0, slash + 1);
        } else {
            result = "";
        }
        return result;
    }

    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }

    public static String getFileName(String path) {
        if (isBlank(path)) {
            return "";
        }
        String result;

        int slash = path.lastIndexOf(File.separator);
        if (slash != -1) {
            // "/sdcard/a.txt" gives "a.txt"; a path ending in a separator gives "".
            result = path.substring(slash + 1);
        } else {
            result = path;
        }
        return result;
    }

    private static boolean isBlank(String cs) {
        if (cs == null) {
            return true;
        }
        int strLen = cs.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean writeStream(File destFile, InputStream is) {
        OutputStream o = null;
        try {
            o = new BufferedOutputStream(new FileOutputStream(destFile));
            byte data[] = new byte[8192];
            int count;
            while ((count = is.read(data, 0, data.length)) != -1) {
                o.write(data, 0, count);
            }
            // Closing inside the try flushes the buffer, so a failed final write returns false
            // instead of being lost in finally; finally also closes the input stream in every
            // case, including the one opened by copyFileInternal.
            o.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public interface CopyFilter {
        boolean accept(File srcFile, File destFile);
    }

}
