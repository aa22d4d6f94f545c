/*
 * Routes log messages through level, package and tag filters, then to Android logcat, a buffered
 * log file, or both, as set by a bitmask mode. The public i/d/w/e overloads do nothing unless
 * MineNaviConfig.DEBUG is set. They fill in Package.Other or the default tag where those are
 * omitted, then delegate to logI/logD/logW/logE, which may prefix a caller location or call stack.
 * File output collects in one shared StringBuffer; write() dumps it to the stream once it reaches
 * 4096 characters, and close() dumps whatever remains. init() must create the buffer before file
 * logging, setMode() with the File bit opens the file, and cleanup() closes it.
 */
package com.talrirex.minenavi.mapdal;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * 日志打印类
 *
 */
public final class Logger {

    /**
     * Bit flags for mLevel; a message is logged only if its level bit is set there, and VERBOSE
     * (1|2|4|8 = 15) enables all four.
     */
    public final class Level {
        /** <i/> */
        public static final int INFO = 1;
        /** <d/> */
        public static final int DEBUG = 2;
        /** <w/> */
        public static final int WARN = 4;
        /** <e/> */
        public static final int ERROR = 8;

        public static final int VERBOSE = INFO | DEBUG | WARN | ERROR;
    }

    /**
     * Bits OR-ed into mMode, so console and file output can be on together, with MoreInfo or
     * CallStack adding a stack prefix.
     */
    public final class Mode {
        /** 输出到控制台 */
        public static final int Console = 1;
        /** 输出到文件 */
        public static final int File = 2;
        /** 更多的输出信息 */
        public static final int MoreInfo = 4;
        /** 显示调用栈 */
        public static final int CallStack = 8;
    }

    /**
     * One bit per package, compared against mPackage; All is 63, so every package passes.
     */
    public final class Package {
        /** Mapdal包 */
        public static final int Mapdal = 1;
        /** Map包 */
        public static final int Map = 1 << 1;
        /** Navi包 */
        public static final int Navi = 1 << 2;
        /** PoiQuery包 */
        public static final int Poiquery = 1 << 3;
        /** Bus包 */
        public static final int Bus = 1 << 4;
        /** 其它 */
        public static final int Other = 1 << 5;

        public static final int All = Mapdal | Map | Navi | Poiquery | Bus | Other;
    }

    /**
     * Compared with the StringBuffer length, so it counts characters, not encoded bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Level prefixes used only in file lines; logcat gets the level from the Log.i/d/w/e call
     * instead.
     */
    private static final String INFO_TAG = "[I]";
    private static final String DEBUG_TAG = "[D]";
    private static final String WARN_TAG = "[W]";
    private static final String ERROR_TAG = "[E]";

    /**
     * All levels pass by default.
     */
    private static int mLevel = Level.VERBOSE;
    /**
     * Console only by default, so nothing reaches a file until setMode adds the File bit.
     */
    private static int mMode = Mode.Console;
    /**
     * Only Package.Other passes by default, so calls naming Mapdal, Navi and so on are dropped
     * until setPackage widens the mask.
     */
    private static int mPackage = Package.Other;

    private static File mLogFile = null;
    private static FileOutputStream mOutputStream = null;
    /**
     * Stays null until init(); every file-mode log call appends to it.
     */
    private static StringBuffer mMessageBuffer = null;
    /**
     * An empty set disables tag filtering; once any tag is added, only listed tags are logged.
     */
    private static HashSet<String> mFilterTags = new HashSet<String>();

    // 日志是否需要输出
    private static boolean needOutput(int level, int pack, String tag) {
        // Subset test on each mask; for example pack Map (2) against the default mPackage Other
        // (32) gives 2 & 32 = 0, so the message is dropped, while mPackage All (63) lets it
        // through.
        return  (level & mLevel) == level
                && (pack & mPackage) == pack
                && (mFilterTags.size() == 0 || mFilterTags.contains(tag));
    }

    // 是否需要输出到控制台
    private static boolean needConsole() {
        return (Mode.Console & mMode) == Mode.Console;
    }

    // 是否需要输出到文件
    private static boolean needFile() {
        return (Mode.File & mMode) == Mode.File;
    }

    // 是否需要输出更多的信息
    private static boolean needMore() {
        return (Mode.MoreInfo & mMode) == Mode.MoreInfo;
    }

    // 是否需要显示调用栈
    private static boolean needCallStack() {
        return (Mode.CallStack & mMode) == Mode.CallStack;
    }

    // 打开文件
    private static void open(String filename) {
        // Opening truncates or creates the file; if it fails, mOutputStream stays null and the
        // null checks in the logX methods skip file output.
        mLogFile = new File(filename);
        try {
            mOutputStream = new FileOutputStream(mLogFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 关闭文件
    private static void close() {
        // Runs only while the File bit is still set in mMode.
        if (needFile() && mOutputStream != null) {
            try {
                // Lines below the 4096 threshold were never written by write(), so they are
                // flushed here before closing.
                if (mMessageBuffer != null && mMessageBuffer.length() != 0) {
                    // buffer中的字符流写入文件
                    mOutputStream.write(mMessageBuffer.toString().getBytes());
                    mOutputStream.flush();
                }
                mOutputStream.close();
                // Reset so a later setMode with the File bit opens a fresh file.
                mOutputStream = null;
                mLogFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 写入到文件中
    private static void write() {
        // For example, 4100 buffered characters are written and the buffer cleared, while 4000
        // stay in memory.
        if (mMessageBuffer.length() >= DEFAULT_BUFFER_SIZE) {
            synchronized (mOutputStream) {
                try {
                    mOutputStream.write(mMessageBuffer.toString().getBytes());
                    mOutputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Cleared after the write attempt whatever its outcome.
            mMessageBuffer.setLength(0);
        }
    }

    /**
     * Appends one line of the form "at <frame>\n" for a stack frame.
     */
    private static void getMetaInfo(StringBuilder sb, StackTraceElement ste) {
        sb.append("at ");
        sb.append(ste.toString());
        sb.append("\n");
    }

    // 获取类名称、方法名称和文件所在行
    private static void getMoreInfo(StringBuilder sb) {
        // The fixed index 5 steps over the frames of the stack walk and of the logger's own chain
        // (getMoreInfo, logX, public wrapper) to reach the code that called the logger; adding or
        // removing a layer in that chain shifts which frame is reported.
        getMetaInfo(sb, Thread.currentThread().getStackTrace()[5]);
    }

    // 得到调用栈
    private static void getCallStack(StringBuilder sb) {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Starts at the same caller frame as getMoreInfo and continues to the bottom of the stack,
        // one line per frame.
        for (int i = 5; i < traces.length; i++) {
            getMetaInfo(sb, traces[i]);
        }
    }

    // logI函数实现
    private static void logI(int pack, String tag, String msg) {
        if (needOutput(Level.INFO, pack, tag)) {
            // Holds the optional location prefix and, when console output is on, the message
            // itself.
            StringBuilder sb = new StringBuilder(100);

            if (needMore()) {
                getMoreInfo(sb);
            }

            // Appending msg here means sb already contains the message when the file branch runs.
            if (needConsole()) {
                sb.append(msg);
                Log.i(tag, sb.toString());
            }

            if (needFile() && mOutputStream != null) {
                // With console on, sb already ends with msg; otherwise msg is appended separately.
                // Either way a file line is "[I]tag " plus prefix and message, e.g. tag "Nav", msg
                // "hi" gives "[I]Nav hi\n".
                if (needConsole()) {
                    mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(sb.toString()).append("\n");
                } else {
                    mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(sb.toString()).append(msg).append("\n");
                }

                write();
            }
        }
    }

    // logD函数实现
    private static void logD(int pack, String tag, String msg) {
        if (needOutput(Level.DEBUG, pack, tag)) {
            StringBuilder sb = new StringBuilder();

            if (needMore()) {
                getMoreInfo(sb);
            }

            if (needConsole()) {
                sb.append(msg);
                Log.d(tag, sb.toString());
            }

            if (needFile() && mOutputStream != null) {
                if (needConsole()) {
                    mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(sb.toString()).append("\n");
                } else {
                    mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(sb.toString()).append(msg).append("\n");
                }

                write();
            }
        }
    }

    // logW函数实现
    private static void logW(int pack, String tag, String msg) {
        if (needOutput(Level.WARN, pack, tag)) {
            StringBuilder sb = new StringBuilder();

            // CallStack wins over MoreInfo, so warnings get the full stack when both bits are set.
            if (needMore() && !needCallStack()) {
                getMoreInfo(sb);
            } else if (needCallStack()) {
                getCallStack(sb);
            }

            if (needConsole()) {
                sb.append(msg);
                Log.w(tag, sb.toString());
            }

            if (needFile() && mOutputStream != null) {
                if (needConsole()) {
                    mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(sb.toString()).append("\n");
                } else {
                    mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(sb.toString()).append(msg).append("\n");
                }

                write();
            }
        }
    }

    // logE函数实现
    private static void logE(int pack, String tag, String msg) {
        if (needOutput(Level.ERROR, pack, tag)) {
            StringBuilder sb = new StringBuilder();

            // Same precedence as logW: the full stack replaces the single caller line when
            // CallStack is set.
            if (needMore() && !needCallStack()) {
                getMoreInfo(sb);
            } else if (needCallStack()) {
                getCallStack(sb);
            }

            if (needConsole()) {
                sb.append(msg);
                Log.e(tag, sb.toString());
            }

            if (needFile() && mOutputStream != null) {
                if (needConsole()) {
                    mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(sb.toString()).append("\n");
                } else {
                    mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(sb.toString()).append(msg).append("\n");
                }

                write();
            }
        }
    }

    /**
     * Replaces the whole mask, so callers must OR in every mode they want kept.
     */
    public static void setMode(int mode) {
        mMode = mode;

        if (needFile() && mOutputStream == null) {
            // The file is named by the current time in milliseconds under the native root
            // directory; if a stream is already open, it is reused.
            open(NativeEnv.getRootDirectory() + "/" + System.currentTimeMillis() + ".log");
        }
    }

    public static int getMode() {
        return mMode;
    }

    public static void setLevel(int level) {
        mLevel = level;
    }

    public static int getLevel() {
        return mLevel;
    }

    public static void setPackage(int pack) {
        mPackage = pack;
    }

    /**
     * Each added tag restricts output further, since any non-empty set acts as an allow-list.
     */
    public static void addFilterTag(String... strings) {
        synchronized (mFilterTags) {
            for (String string : strings) {
                mFilterTags.add(string);
            }
        }
    }

    public static void removeFilterTag(String...strings) {
        synchronized (mFilterTags) {
            for (String string : strings) {
                mFilterTags.remove(string);
            }
        }
    }

    public static int getPackage() {
        return mPackage;
    }

    /**
     * Must run before file logging, because the logX methods append to mMessageBuffer without a
     * null check.
     */
    protected static void init() {
        mMessageBuffer = new StringBuffer();
    }

    protected static void cleanup() {
        // Writes the remaining buffer and closes the file, provided File mode is still on.
        close();
    }

    /**
     * Each overload logs under Package.Other and DEFAULT_TAG when those arguments are omitted.
     */
    public static void i(String msg) {
        if (MineNaviConfig.DEBUG) {
            logI(Package.Other, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logI(Package.Other, tag, msg);
        }
    }

    public static void i(int pack, String msg) {
        if (MineNaviConfig.DEBUG) {
            logI(pack, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void i(int pack, String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logI(pack, tag, msg);
        }
    }

    public static void d(String msg) {
        if (MineNaviConfig.DEBUG) {
            logD(Package.Other, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logD(Package.Other, tag, msg);
        }
    }

    public static void d(int pack, String msg) {
        if (MineNaviConfig.DEBUG) {
            logD(pack, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void d(int pack, String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logD(pack, tag, msg);
        }
    }

    public static void w(String msg) {
        if (MineNaviConfig.DEBUG) {
            logW(Package.Other, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logW(Package.Other, tag, msg);
        }
    }

    public static void w(int pack, String msg) {
        if (MineNaviConfig.DEBUG) {
            logW(pack, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void w(int pack, String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logW(pack, tag, msg);
        }
    }

    public static void e(String msg) {
        if (MineNaviConfig.DEBUG) {
            logE(Package.Other, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logE(Package.Other, tag, msg);
        }
    }

    public static void e(int pack, String msg) {
        if (MineNaviConfig.DEBUG) {
            logE(pack, MineNaviConfig.DEFAULT_TAG, msg);
        }
    }

    public static void e(int pack, String tag, String msg) {
        if (MineNaviConfig.DEBUG) {
            logE(pack, tag, msg);
        }
    }
}
