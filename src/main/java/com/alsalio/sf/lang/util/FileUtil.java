package com.alsalio.sf.lang.util;

import java.io.File;

/**
 * 文件工具类.
 */
public final class FileUtil {
    /**
     * Windows操作系统下表示盘符的特殊字符
     */
    private static final char WIN_ROOT_PATH_SYMBOL = ':';
    /**
     * Linux操作系统下绝对路径的特殊字符
     */
    private static final char LINUX_ROOT_PATH_SYMBOL = File.separatorChar;

    /**
     * "../"
     */
    private static final String PARENT_PATH_SYMBOL = ".." + File.separatorChar;

    /**
     * "./"
     */
    private static final String CURRENT_PATH_SYMBOL = "." + File.separatorChar;

    /**
     * <p>
     * 获取文件相对路径的绝对路径.
     * </p>
     * <p>
     * 比如：输入relativeImagePath='test/a.jpg'，那么输出/var/www/project/test/a.jpg
     * </p>
     *
     * @param relativePath 文件相对路径
     * @return 文件绝对路径
     */
    public static String getAbsolutePath(String relativePath) {
        // Null, empty and blank input is returned unchanged.
        if (relativePath == null || relativePath.trim().length() < 1) {
            return relativePath;
        }
        // Separators are normalized first, so the root and prefix checks below only need to handle
        // File.separatorChar.
        relativePath = formatFilePathSeparator(relativePath);
        // Already absolute: it starts at the root, or has a drive colon at index 1, as in C:.
        if (relativePath.charAt(0) == LINUX_ROOT_PATH_SYMBOL
                || (relativePath.length() > 1 && relativePath.charAt(1) == WIN_ROOT_PATH_SYMBOL)) {
            return relativePath;
        }
        if (relativePath.startsWith(CURRENT_PATH_SYMBOL)) {
            relativePath = System.getProperty("user.dir") + File.separator
                    + relativePath.substring(CURRENT_PATH_SYMBOL.length());
        } else if (relativePath.startsWith(PARENT_PATH_SYMBOL)) {
            String currentPath = System.getProperty("user.dir");
            // Each leading ../ drops one trailing segment of user.dir, e.g. user.dir /var/www/app
            // with ../../a gives /var/a.
            while (relativePath.startsWith(PARENT_PATH_SYMBOL)) {
                currentPath = currentPath.substring(0, currentPath.lastIndexOf(File.separatorChar));
                relativePath = relativePath.substring(PARENT_PATH_SYMBOL.length());
            }
            relativePath = currentPath + File.separatorChar + relativePath;
        } else {
            relativePath = System.getProperty("user.dir") + File.separator + relativePath;
        }
        return relativePath;
    }

    /**
     * 格式化路径分隔字符.
     *
     * @return 路径分隔符格式化后的结果
     */
    public static String formatFilePathSeparator(String fileName) {
        if (fileName != null) {
            // Both slash kinds map to the platform separator, so mixed input like a\b/c works on
            // any OS.
            fileName = fileName.replace('\\', File.separatorChar);
            fileName = fileName.replace('/', File.separatorChar);
        }

        return fileName;
    }

    /**
     * 合并路径.
     *
     * @param paths 路径.
     * @return 合并后的路径
     */
    public static String combinePath(String... paths) {
        StringBuilder result = new StringBuilder();
        // Each non-null part is trimmed and loses one trailing separator, and each part after the
        // first also one leading separator, before joining, e.g. "a/" and "/b" give a/b. The
        // caller's array is overwritten in place with
        // the trimmed parts.
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                paths[i] = formatFilePathSeparator(paths[i].trim());
                if (paths[i].endsWith(File.separator)) {
                    paths[i] = paths[i].substring(0, paths[i].length() - File.separator.length());
                }
                if (i > 0 && paths[i].startsWith(File.separator)) {
                    paths[i] = paths[i].substring(File.separator.length(), paths[i].length());
                }
                result.append(paths[i]);
                if (i < paths.length - 1) {
                    result.append(File.separator);
                }
            }
        }

        return result.toString();
    }

    /**
     * 获取路径尾部部分.<br>
     * 例如:当path = "/usr/bin/java"时，返回"java";当path为null或长度<1时，返回path
     *
     * @param path 路径
     * @return 路径尾部部分
     */
    public static String getTailOfPath(String path) {
        if (path == null || path.trim().length() < 1) {
            return path;
        }
        path = formatFilePathSeparator(path);
        // With no separator, the whole string is the tail.
        int index = path.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * 获取路径尾部部分，且去除扩展名.<br>
     * 例如: <br>
     * 当path = "/usr/bin/java"时，返回"java"; <br>
     * 当path为null或长度<1时，返回path <br>
     * 当path = "/usr/bin/java.class"时, 返回"java"
     *
     * @param path 路径
     * @return 去除扩展名后的路径尾部部分
     */
    public static String getTailOfPathWithoutExtension(String path) {
        String tailOfPath = getTailOfPath(path);
        if (tailOfPath == null) {
            return null;
        }
        // Only the last dot is cut, so a.tar.gz gives a.tar, and a name like .bashrc becomes
        // empty.
        int index = tailOfPath.lastIndexOf(".");
        if (index >= 0) {
            tailOfPath = tailOfPath.substring(0, index);
        }

        return tailOfPath;
    }
}
