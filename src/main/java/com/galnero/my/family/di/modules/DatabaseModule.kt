/*
 * Creates the one Room database and exposes its DAOs for injection. Only AppDatabase is a
 * singleton. The DAO providers are unscoped and each one asks the shared database for its DAO, so
 * every DAO is backed by the same database instance.
 */
package com.galnero.my.family.di.modules

import android.content.Context

import androidx.room.Room

import com.galnero.my.family.data.local.dao.AccountDao
import com.galnero.my.family.data.local.dao.BulkLocationDao
import com.galnero.my.family.data.local.dao.NotificationDao
import com.galnero.my.family.data.local.dao.UserDao
import com.galnero.my.family.data.local.db.AppDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
class DatabaseModule {

    /**
     * Unscoped: each injection calls the DAO accessor again on the cached database.
     */
    @Provides
    fun provideNotificationDao(db: AppDatabase): NotificationDao = db.notificationDao()

    @Provides
    fun provideUserDao(db: AppDatabase): UserDao =
        db.userDao()

    @Provides
    fun provideAccountDao(db: AppDatabase): AccountDao =
        db.accountDao()

    @Provides
    fun provideLocationDao(db: AppDatabase): BulkLocationDao = db.locationDao()

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            AppDatabase.DB_NAME
        )
            .addMigrations(AppDatabase.MIGRATION_1_2)
            .enableMultiInstanceInvalidation()
            .build()
}
