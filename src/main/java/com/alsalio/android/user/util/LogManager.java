/*
 * Appends timestamped log entries to one file in the app's "log" directory through a single shared
 * instance, so every caller writes to the same file. The constructor opens the file once with an
 * appending FileWriter. Each print method checks the file size, empties the file when it is over
 * the limit, reopens the writer if it is null, writes one entry and flushes it at once. Stack
 * traces are turned into text first and written as the entry body. Write failures are only
 * reported to the Android console.
 */
package com.alsalio.android.user.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此类为写日志到手机文件类，功能是将输出的
 * 日志保存到手机的文件中
 * 如果日志写入失败，只在控制台输出错误信息，
 * 不做其他处理
 */
public class LogManager {

    /**
     * Size limit in bytes: 4 * 1024 * 1024 = 4,194,304. The check is strictly greater than, so a
     * file of 4,194,305 bytes is emptied before the next write, while one of exactly 4,194,304
     * bytes is not.
     */
    private static final int SIZE_TO_DELETE = 1024 * 1024 * 4;

    private static final String TAG = LogManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so the constructor's open runs the first time the
     * class is used.
     */
    private static final LogManager instance = new LogManager();
    /**
     * SimpleDateFormat is not thread-safe, but it is only used inside synchronized methods, which
     * take turns on the instance lock.
     */
    private static final SimpleDateFormat TIMESTAMP_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    File logFile;
    private FileWriter mWriter;

    public String logFilePath = "";

    /**
     * Private, so getInstance is the only way to get the logger. A failed open is swallowed here,
     * and logFile or mWriter may stay unset; later writes then fail inside their own try blocks
     * and report to the console.
     */
    private LogManager() {
        try {
            open("alsalio.log");
        } catch (Exception e) {
            Log.e(TAG, "创建Log文件失败");
        }
    }

    public static LogManager getInstance() {
        return instance;
    }

    /**
     * Creates the file if it is missing and records its absolute path for callers. It opens an
     * appending writer only when none exists, so a repeated call keeps the current writer.
     */
    protected synchronized void open(String fileName) throws IOException {
        logFile = new File(FileUtil.getDirector("log"), fileName);
        if (logFile != null) {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            logFilePath = logFile.getAbsolutePath();

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }
        }
    }

    /**
     * 写入字符串到文件中
     *
     * @param tag
     * @param message
     */
    public synchronized void println(String tag, String message) {
        try {
            if (logFile != null && logFile.exists()) {
                // Emptying instead of deleting keeps the same file and path, so logFilePath stays
                // valid.
                if (logFile.length() > SIZE_TO_DELETE) {
                    emptyFile();
                }
            }

            // Needed after close() or a failed emptyFile, both of which can leave mWriter null.
            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }

            // Entry layout: [tag], two spaces, timestamp, two spaces, message, newline.
            mWriter.write("[" + tag + "]" + "  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(message);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "写入数据失败");
        }
    }

    /**
     * 写入字符串到文件中
     *
     * @param tag
     * @param message
     */
    public synchronized void printError(String tag, String message) {
        try {
            if (logFile != null && logFile.exists()) {
                if (logFile.length() > SIZE_TO_DELETE) {
                    emptyFile();
                }
            }

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }

            // Same layout as println, with [ERROR] after the tag so error entries can be picked
            // out.
            mWriter.write("[" + tag + "][ERROR]" + "  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(message);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "写入数据失败");
        }
    }

    /**
     * 写入字符串到文件中（写入堆栈信息）
     *
     * @param tag
     * @param exception
     */
    public synchronized void printErrorDetail(String tag, Exception exception) {
        try {
            // The full stack trace, causes included, is captured as one string, so it becomes a
            // single entry body that spans several lines.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            String message = sw.toString();

            if (logFile != null && logFile.exists()) {
                if (logFile.length() > SIZE_TO_DELETE) {
                    emptyFile();
                }
            }

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }

            mWriter.write("[" + tag + "][ERROR]" + "  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(message);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "写入数据失败");
        }
    }

    /**
     * 写入字符串到文件中（写入堆栈信息）
     *
     * @param tag
     * @param error
     */
    public synchronized void printError(String tag, Error error) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Same steps as printErrorDetail, for Throwables that extend Error rather than
            // Exception.
            error.printStackTrace(pw);
            String message = sw.toString();

            if (logFile != null && logFile.exists()) {
                if (logFile.length() > SIZE_TO_DELETE) {
                    emptyFile();
                }
            }

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }

            mWriter.write("[" + tag + "][ERROR]" + "  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(message);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "写入数据失败");
        }
    }

    /**
     * 写一行日志
     *
     * @param message
     */
    public synchronized void println(String message) {
        // Untagged variant: the entry starts directly with the timestamp.
        try {
            if (logFile != null && logFile.exists()) {
                if (logFile.length() > SIZE_TO_DELETE) {
                    emptyFile();
                }
            }

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }

            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(message);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "写入数据失败");
        }
    }

    /**
     * 删除文件内容(这里只清空文件内容，不删除文件)
     *
     * @throws IOException
     */
    public synchronized void emptyFile() throws IOException {
        // Truncates the file by closing the current writer, opening one in overwrite mode and
        // writing nothing. It then reopens in append mode so later writes start at the beginning
        // of the now-empty file. Failures are ignored and may leave mWriter null, which the print
        // methods then recreate.
        try {
            close();

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, false);
                mWriter.write("");
                mWriter.flush();
            }

            close();

            if (mWriter == null) {
                mWriter = new FileWriter(logFile, true);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * flush and close the writer
     */
    public void close() throws IOException {

        // Flushes before closing and always clears the field, so the next write knows it must open
        // a fresh writer.
        if (mWriter != null) {
            mWriter.flush();
            mWriter.close();
        }

        mWriter = null;
    }

    /**
     * delete and recreate the local file
     */
    public synchronized void delete() throws IOException {
        // Does nothing when the file is missing. Otherwise it closes the writer before removing
        // and recreating the file, and the next write opens a writer on the new empty file.
        if (logFile != null && logFile.exists()) {
            close();
            logFile.delete();
            logFile.createNewFile();
        }
    }
}
