package com.galnero.my.family.di.modules;

import com.galnero.my.family.data.local.dao.NotificationDao;
import com.galnero.my.family.data.local.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the NotificationDao binding by delegating to DatabaseModule; a new AppDatabase is
 * requested from dbProvider on every get().
 */
public final class DatabaseModule_ProvideNotificationDaoFactory implements Factory<NotificationDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideNotificationDaoFactory(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return provideNotificationDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideNotificationDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideNotificationDaoFactory(module, dbProvider);
  }

  public static NotificationDao provideNotificationDao(DatabaseModule instance, AppDatabase db) {
    // A null return from the module method fails here at provision time instead of surfacing later
    // as a null field in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationDao(db));
  }
}
