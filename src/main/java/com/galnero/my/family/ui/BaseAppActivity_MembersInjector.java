package com.galnero.my.family.ui;

import com.galnero.my.family.data.local.settings.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the settingsManager field declared on BaseAppActivity; subclass injectors reuse the
 * static setter instead of duplicating it.
 */
public final class BaseAppActivity_MembersInjector implements MembersInjector<BaseAppActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  public BaseAppActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<BaseAppActivity> create(
      Provider<SettingsManager> settingsManagerProvider) {
    return new BaseAppActivity_MembersInjector(settingsManagerProvider);
  }

  @Override
  public void injectMembers(BaseAppActivity instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  /**
   * Shared entry for any subclass injector that has to fill the inherited settingsManager field.
   */
  public static void injectSettingsManager(BaseAppActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
