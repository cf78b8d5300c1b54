package app.db.migration;

import androidx.room.migration.AutoMigrationCallback;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AutoMigrationDefaults {

    /**
     * Default onPostMigrate with the callback passed explicitly; it does no post-migration work.
     */
    public static void $default$onPostMigrate(AutoMigrationCallback autoMigrationCallback, SupportSQLiteDatabase supportSQLiteDatabase) {
    }
}
