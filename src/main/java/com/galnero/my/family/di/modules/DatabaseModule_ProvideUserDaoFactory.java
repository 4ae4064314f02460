package com.galnero.my.family.di.modules;

import com.galnero.my.family.data.local.dao.UserDao;
import com.galnero.my.family.data.local.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the UserDao binding through DatabaseModule, resolving AppDatabase from dbProvider each
 * time get() runs.
 */
public final class DatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideUserDaoFactory(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideUserDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideUserDaoFactory(module, dbProvider);
  }

  public static UserDao provideUserDao(DatabaseModule instance, AppDatabase db) {
    // Rejects a null UserDao from the module so the failure points at the provides method, not at
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(db));
  }
}
