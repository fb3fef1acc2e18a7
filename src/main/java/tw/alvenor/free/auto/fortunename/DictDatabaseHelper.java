/*
 * Copies a prebuilt SQLite file from the app assets into the app's database path, then opens that
 * file directly for reading and writing. prepareDatabase must run before openDatabase so the file
 * exists. A shared AppHelper flag skips the copy on later calls, and close releases both the
 * directly opened handle and the helper's own.
 */
package tw.alvenor.free.auto.fortunename;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every constructor call overwrites this with the absolute path of the database file, which
     * both the copy and openDatabase use.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "dict.db";
    private final Context context;
    private SQLiteDatabase database;

    public DictDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;

        DictDatabaseHelper.DB_PATH = context.getDatabasePath(DB_NAME).getPath();
    }

    private void copyDatabaseFromAssets() throws IOException {
        try (InputStream input = this.context.getAssets().open(DB_NAME);
             OutputStream output = new FileOutputStream(DB_PATH)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = input.read(buffer);
                // read returns -1 at end of stream, which ends the 1024-byte chunked copy.
                if (length <= 0) break;
                output.write(buffer, 0, length);
            }
            output.flush();
        }
    }

    public void prepareDatabase() {
        // A state of 7 marks the database as already copied
        if (AppHelper.dbState != 7) {
            // Opening and closing through the helper first creates the databases directory and
            // file, so FileOutputStream can then write to DB_PATH.
            this.getReadableDatabase();
            this.close();
            try {
                // The flag is set before the copy and reset to 0 on failure, so a later call tries
                // the copy again.
                AppHelper.dbState = 7;
                this.copyDatabaseFromAssets();
            } catch (IOException e) {
                AppHelper.dbState = 0;
                throw new Error("Error copying database");
            }

        }
    }

    public void openDatabase() {
        this.database = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (this.database != null) this.database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
