package com.galnero.my.family.service;

import com.galnero.my.family.data.local.location.LocationProvider;
import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.NotificationsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Writes four fields of FcmService after construction, so none of them is usable before
 * injectMembers has run.
 */
public final class FcmService_MembersInjector implements MembersInjector<FcmService> {
  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<CoroutineScope> appMainScopeProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<LocationProvider> locationProvider;

  public FcmService_MembersInjector(
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<CoroutineScope> appMainScopeProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<LocationProvider> locationProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.appMainScopeProvider = appMainScopeProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<FcmService> create(
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<CoroutineScope> appMainScopeProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<LocationProvider> locationProvider) {
    return new FcmService_MembersInjector(notificationsRepositoryProvider, appMainScopeProvider, settingsManagerProvider, locationProvider);
  }

  @Override
  public void injectMembers(FcmService instance) {
    // Each field is assigned in turn with no rollback; if a provider throws, earlier fields stay
    // set and later ones stay null.
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    // The CoroutineScope comes from its own provider; which scope is bound depends on the
    // qualifier in the graph, not on this class.
    injectAppMainScope(instance, appMainScopeProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  /**
   * Static setters let other injectors or tests assign one field at a time; the fields must remain
   * non-private for these direct writes.
   */
  public static void injectNotificationsRepository(FcmService instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectAppMainScope(FcmService instance, CoroutineScope appMainScope) {
    instance.appMainScope = appMainScope;
  }

  public static void injectSettingsManager(FcmService instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectLocationProvider(FcmService instance, LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
