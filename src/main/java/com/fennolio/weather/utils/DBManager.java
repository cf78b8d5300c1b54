/*
 * Copies a bundled SQLite city database from the assets folder "cc" into the app's databases
 * directory and opens it. On each call it looks for an asset whose name starts with "city" and
 * whose SpManager entry under that name is empty. If it finds one, it deletes the current database
 * file so that asset gets copied in its place. The copy runs only when the target file is missing.
 * After a successful copy, the asset name is saved in SpManager so later calls pass it over. The
 * database at the target path is opened whether or not a copy happened.
 */
package com.fennolio.weather.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jy.utils.cache.SpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

    /**
     * Fixed target file name; whichever asset gets copied is always written under this name.
     */
    private String DB_NAME = "weather_city.db"; //保存的数据库文件名
    private Context mContext;

    public DBManager(Context context) {
        this.mContext = context;
    }

    /**
     * An ordinary method that shares the class name, not a constructor. It returns the opened
     * database and may copy an asset first.
     */
    public SQLiteDatabase DBManager(String packageName) {
        String mPath = mContext.getDatabasePath(DB_NAME).getPath();
        String[] list = null;
        // Default asset, used when no "city" asset is still unrecorded or when listing the assets
        // fails.
        String name = "city33.db";
        boolean isCreateFile = true;

        String foundName = null;
        try {
            // Any exception while listing is swallowed, which leaves foundName null, so the
            // default asset name and an existing file are used.
            list = this.mContext.getAssets().list("cc");
            if (list != null) {
                for (String s : list) {
                    //查找尚未拷贝过的db版本
                    if (s.startsWith("city") && TextUtils.isEmpty(SpManager.getString(s, ""))) {
                        foundName = s;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (foundName != null) {
            try {
                Log.e("TAGXXX", "没有拷贝过当前的版本db " + foundName);
                //删除旧的数据库文件，以便重新拷贝
                try {
                    // Removing the old file makes the exists() check below fail, which forces the
                    // newly found asset to be copied over it.
                    new File(mPath).delete();
                } catch (Exception ignored) {
                }
                name = foundName;
            } catch (Exception ignored) {
            }
            isCreateFile = false;
        }
        if (isCreateFile)
            Log.e("TAGXXX", "拷贝过当前db");

        // Appends the extension when missing, so an asset listed as "city34" is opened as
        // "cc/city34.db".
        if (!name.endsWith(".db"))
            name += ".db";

        File file = new File(mPath);
        // An existing file is never overwritten here; only the deletion above leads to a fresh
        // copy.
        if (!file.exists()) {
            try {
                File files = file.getParentFile();
                files.mkdirs();
            } catch (Exception ignored) {
            }
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                file.createNewFile();
                Log.e("TAGXXX", "拷贝db文件");
                fos = new FileOutputStream(mPath);
                //读取assets/cc目录下的db文件，并保存到应用的databases目录下
                is = mContext.getAssets().open("cc/" + name);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
                //记录该版本的db已拷贝过
                SpManager.save(name, "12312");
            } catch (IOException e) {
                // Drops a partially written file so the next call sees no file and retries the
                // copy instead of opening truncated data.
                new File(mPath).delete();
                e.printStackTrace();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }
        }
        // If the copy failed and the file was deleted, openOrCreateDatabase creates an empty
        // database at this path.
        return SQLiteDatabase.openOrCreateDatabase(mPath, null);
    }

    /**
     * Called in finally after the explicit closes on the success path, so a second close is
     * expected. A null argument covers streams that were never opened.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
