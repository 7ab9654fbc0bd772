/*
 * Writes and reads backup files as JSON in a folder on external storage named after the app.
 * Export serializes BackupData with Gson into a new timestamped .backup file. Import reads the
 * first line of a file, parses it and passes the result to BackupService to restore. Copy
 * duplicates an existing file into the backup folder under a new timestamped name. Each of these
 * operations reports failure by returning false instead of throwing. One instance is created
 * lazily through the holder class.
 */
package org.soldalio.newbible.service.backup;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.soldalio.newbible.BaseApplication;

import theological.bible.dictionary.offline.R;

public class ExportImportService {

    /**
     * Both constants are built when the class loads, so the application context must already be
     * available on first use.
     */
    public static final String LOCAL_FOLDER = "/NewBible" + "/" + BaseApplication.getContext().getString(R.string.app_name) + "/";
    private static final String BACKUP_FILE_PREFIX = "backup_" + BaseApplication.getContext().getString(R.string.app_name) + "_";


    public static ExportImportService getInstance() {
        return ExportImportService.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        private static final ExportImportService INSTANCE = new ExportImportService();
    }

    /**
     * Missing parent folders and an empty file are created; a failed createNewFile is ignored and
     * the File is returned anyway.
     */
    private File getFile(String fileName) {
        File file = new File(getBackupDir(), fileName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * A serialization error yields an empty string, which export then writes as the file content.
     */
    private String toJson(BackupData data) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(data);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Malformed JSON falls back to an empty BackupData instead of failing the import.
     */
    private BackupData getBackupData(String json) {
        BackupData data;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(json, BackupData.class);
        } catch (Exception e) {
            data = new BackupData();
        }
        return data;
    }

    public static File getBackupDir() {
        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + LOCAL_FOLDER;
        return new File(localPath);
    }

    public static boolean isBackupFile(File file) {
        return file.isFile() && file.getPath().endsWith(".backup");
    }

    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives log10(1536)/log10(1024)
     * ≈ 1.06, truncated to 1, and 1536/1024 = 1.5, so the result is "1.5 Kb"; zero or negative
     * sizes give "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"b", "Kb", "Mb", "Gb", "Tb"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public boolean exportBackupFile(BackupData data) {
        try {
            // Two exports within the same second get the same name; getFile then returns the
            // existing file and FileWriter overwrites it.
            File file = getFile(BACKUP_FILE_PREFIX + getNewFilename() + ".backup");
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(file))) {
                buf.write(toJson(data));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean importBackupFile(File file) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            // Only the first line is read; this holds the whole backup because Gson's default
            // output has no line breaks.
            String line = br.readLine();
            BackupService.getInstance().restoreBackup(getBackupData(line));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean copyFileToBackupStorage(File src) {
        try {
            File dst = getFile(BACKUP_FILE_PREFIX + getNewFilename() + ".backup");

            try (FileInputStream inStream = new FileInputStream(src);
                 FileOutputStream outStream = new FileOutputStream(dst)) {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Transfers channel to channel, starting at offset 0 and asking for the source's
                // full size.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String getNewFilename() {
        // Dashes in the time part, because shared storage takes no colons in a file name.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Calendar cal = Calendar.getInstance();
        return fmt.format(cal.getTime());
    }

    public void deleteFile(File file) {
        // Null is ignored, and the result of delete is discarded.
        if (file == null) return;
        file.delete();
    }
}
