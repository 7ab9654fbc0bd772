/*
 * Opens the app's prebuilt SQLite dictionary and copies it from the assets when the file can't be
 * opened. The constructor reads the stored version from shared preferences, then opens the
 * database. If the file can't be opened read-only, the base helper creates it and the asset file
 * of the same name overwrites it. The read-write handle is kept for getDb, and close releases it
 * along with the base helper. The version stored under dbCurrentVer defaults to 1, and
 * updateDbVersion sets it to 2.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.database.Database;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoMaster;
import org.soldalio.newbible.util.Settings;

public class DataBaseOpenHelper extends DaoMaster.DevOpenHelper {

    private String dbPath;
    private int currentDBVer;
    private final Context context;
    private SQLiteDatabase database;

    public DataBaseOpenHelper(Context context) {
        super(context, getDbName());
        this.context = context;
        this.dbPath = context.getDatabasePath(getDbName()).getPath();
        restoreCurrentDBVersion();
        // Open errors are only logged, which leaves database null and makes getDb return null.
        try {
            openDataBase();
        } catch (Exception ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
        }
    }

    public String getDatabasePath() {
        return dbPath;
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    public void createDataBase() {
        if (!checkDataBase()) {
            // getReadableDatabase has the framework create the file and its folder at dbPath
            // before the asset copy overwrites it.
            getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException ex) {
                MainActivity.copyDbError = true;
                Log.e(ex.getMessage(), ex.getMessage(), ex);
            }
        } else {
            // When the file already exists, the page-swipe hint is switched off and saved.
            Settings.getInstance().setHintPagesSwipe(false);
            Settings.getInstance().save();
            Log.i(DataBaseOpenHelper.class.toString(), "Database already exists");
        }
    }

    /**
     * A read-only open serves as the existence test; any failure is logged and counted as an
     * absent file.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }


    private void restoreCurrentDBVersion() {
        SharedPreferences preferences = context.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        // With nothing stored the version is 1, which makes DaoServiceFactory run its upgrade.
        currentDBVer = preferences.getInt("dbCurrentVer", 1);
    }

    public void updateDbVersion() {
        // The field is set before the preferences are written, so this instance reports 2 even if
        // saving returns early; apply writes to disk asynchronously.
        currentDBVer = 2;
        SharedPreferences preferences = context.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        editor.putInt("dbCurrentVer", currentDBVer);
        editor.apply();
    }

    public int getCurrentDBVer() {
        return currentDBVer;
    }

    /**
     * Copy errors are logged and thrown, so the caller keeps no half-copied file as a success.
     */
    public void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = null;
        // Open the empty db as the output stream
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(getDbName());
            // Path to the just created empty db
            myOutput = new FileOutputStream(getDatabasePath());
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // The asset is copied in 1024-byte chunks until read returns 0 or -1.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (Exception ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
            throw ex;
        } finally {
            // Streams close even on failure, and the output is flushed first; an exception thrown
            // while closing replaces one already in flight.
            closeStreams(myInput, myOutput);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // WAL is turned off each time the helper opens the database, before the base class's open
        // handling.
        disableWAL(db);
        super.onOpen(db);
    }

    private void closeStreams(InputStream myInput, OutputStream myOutput) throws IOException {
        if (myOutput != null) {
            myOutput.flush();
            myOutput.close();
        }

        if (myInput != null) {
            myInput.close();
        }
    }

    SQLiteDatabase openDataBase() {
        // Opened only once; later calls return the cached handle.
        if (database == null) {
            createDataBase();
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(Database db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        disableWAL(db);
    }

    /**
     * Errors from disabling WAL are ignored.
     */
    private void disableWAL(SQLiteDatabase db) {
        try {
            db.disableWriteAheadLogging();
        } catch (Exception ignored) {

        }
    }

    /**
     * The one name is used for the asset, the database file and the helper.
     */
    public static String getDbName() {
        return "dictionary_teo.sqlite";
    }
}
