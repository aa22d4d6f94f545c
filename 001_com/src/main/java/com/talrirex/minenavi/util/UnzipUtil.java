package com.talrirex.minenavi.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip helpers of the SDK.
 */
public class UnzipUtil {

    /**
     * Extracts one entry of a zip file (for example an APK) into a directory. The file keeps the
     * last part of the entry's name, so "lib/armeabi/libnavicore.so" becomes
     * destDir/libnavicore.so; an existing file is overwritten.
     *
     * @param zipPath   path of the zip file
     * @param entryName full name of the entry inside the zip file
     * @param destDir   directory to write to, created if missing
     * @throws IOException if the zip file or the entry cannot be read, or the file cannot be
     *                     written
     */
    public static void extractFile(String zipPath, String entryName, String destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            // The name must match exactly as stored in the zip, with forward slashes, for example
            // "lib/armeabi/libnavicore.so".
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                throw new FileNotFoundException(entryName + " not found in " + zipPath);
            }

            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            InputStream in = zipFile.getInputStream(entry);
            OutputStream out = null;
            try {
                // Only the last part of the entry name is kept. Entries with the same file name in
                // different folders therefore land on the same file.
                out = new FileOutputStream(new File(dir, new File(entryName).getName()));
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The entry stream is closed before the ZipFile that owns it.
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } finally {
            // Closed last, after its entry stream, and also when the entry is missing.
            zipFile.close();
        }
    }
}
