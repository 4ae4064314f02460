package com.galnero.my.family.ui;

import com.galnero.my.family.billing.BillingManager;
import com.galnero.my.family.data.local.location.LocationProvider;
import com.galnero.my.family.data.local.settings.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Injects MainActivity, including the settingsManager field it inherits from BaseAppActivity.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.locationProvider = locationProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainActivity_MembersInjector(settingsManagerProvider, locationProvider, billingManagerProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The inherited field is set first through the base class setter, then MainActivity's own
    // fields follow in declaration order.
    BaseAppActivity_MembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
    // The dispatcher is whichever CoroutineDispatcher the graph binds for this request; its
    // qualifier is not visible here.
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectLocationProvider(MainActivity instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectBillingManager(MainActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectIoDispatcher(MainActivity instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
