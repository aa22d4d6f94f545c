package com.talrirex.minenavi.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the log of this process to files.
 */
public class LogUtil {

    /**
     * Streams the output of logcat into a new file &lt;logPath&gt;/yyyy-MM-dd_HH-mm-ss.log. Blocks
     * for as long as logcat runs, so it is meant for a thread of its own. Returns at once when
     * logcat cannot be started or the file cannot be written.
     *
     * @param logPath directory of the log files, created if missing
     */
    public static void outputLog(String logPath) {
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        // One file per call, named to the second. Two calls in the same second share a name, and
        // append mode below then keeps the earlier content.
        File logFile = new File(dir, formatter.format(new Date()) + ".log");

        OutputStream out = null;
        Process process = null;
        try {
            // Error output is merged into the same stream so the one read loop drains both; "-v
            // time" puts a timestamp on each line.
            process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
            out = new FileOutputStream(logFile, true);
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                // Flushed after every chunk, so the file stays current even if the process dies
                // mid-stream.
                out.flush();
            }
        } catch (IOException e) {
            // No logcat on this system, or the file cannot be written. Not logged, since the
            // caller calls again at once.
        } finally {
            if (process != null) {
                // Stops logcat whether the copy ended normally or by an exception.
                process.destroy();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
