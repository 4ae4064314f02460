package com.galnero.my.family.receiver;

import com.galnero.my.family.data.local.settings.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the settingsManager field of an ActivityDetectionReceiver; the field must stay non-private
 * so this class can write it.
 */
public final class ActivityDetectionReceiver_MembersInjector implements MembersInjector<ActivityDetectionReceiver> {
  private final Provider<SettingsManager> settingsManagerProvider;

  public ActivityDetectionReceiver_MembersInjector(
      Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<ActivityDetectionReceiver> create(
      Provider<SettingsManager> settingsManagerProvider) {
    return new ActivityDetectionReceiver_MembersInjector(settingsManagerProvider);
  }

  @Override
  public void injectMembers(ActivityDetectionReceiver instance) {
    // The provider is resolved on each call, so every injected receiver gets whatever instance the
    // provider's scope yields.
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectSettingsManager(ActivityDetectionReceiver instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
