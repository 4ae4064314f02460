/*
 * Declares the Room database of four entity tables at schema version 2 and exposes one DAO per
 * table. Converters is registered for every DAO, so LocalDateTime values are read and written as
 * text. The companion holds the database file name and the step from version 1 to version 2. Room
 * needs that migration when an existing version-1 file is opened, or it cannot upgrade the schema.
 */
package com.galnero.my.family.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galnero.my.family.data.local.dao.AccountDao
import com.galnero.my.family.data.local.dao.BulkLocationDao
import com.galnero.my.family.data.local.dao.NotificationDao
import com.galnero.my.family.data.local.dao.UserDao
import com.galnero.my.family.data.local.entity.Account
import com.galnero.my.family.data.local.entity.BulkLocation
import com.galnero.my.family.data.local.entity.NotificationInfo
import com.galnero.my.family.data.local.entity.User

@Database(
    entities = [User::class, Account::class, BulkLocation::class, NotificationInfo::class],
    version = 2
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun accountDao(): AccountDao
    /**
     * Returns the DAO for the BulkLocation table.
     */
    abstract fun locationDao(): BulkLocationDao
    abstract fun notificationDao(): NotificationDao

    companion object {

        const val DB_NAME = "app-db"

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite requires a default when a NOT NULL column is added to a table that may
                // already hold rows, so existing users get 0.
                db.execSQL(
                    "ALTER TABLE 'User' ADD COLUMN 'is_new_notifications' INTEGER NOT NULL DEFAULT 0"
                )
            }
        }
    }
}
