/*
 * Supplies an empty default body for the post-migrate hook of a Room auto-migration spec, so
 * nothing runs after a migration.
 */
package app.db.migration;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AutoMigrationDefaults {

    public static void $default$onPostMigrate(AutoMigrationSpec autoMigrationCallback, SupportSQLiteDatabase supportSQLiteDatabase) {
    }
}
