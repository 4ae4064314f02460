package com.galnero.my.family.service;

import com.galnero.my.family.data.local.location.LocationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the locationProvider field of the service; nothing else on the instance is touched.
 */
public final class LocationForegroundService_MembersInjector implements MembersInjector<LocationForegroundService> {
  private final Provider<LocationProvider> locationProvider;

  public LocationForegroundService_MembersInjector(Provider<LocationProvider> locationProvider) {
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<LocationForegroundService> create(
      Provider<LocationProvider> locationProvider) {
    return new LocationForegroundService_MembersInjector(locationProvider);
  }

  @Override
  public void injectMembers(LocationForegroundService instance) {
    injectLocationProvider(instance, locationProvider.get());
  }

  /**
   * Writes the field directly, so renaming it or making it private breaks this setter.
   */
  public static void injectLocationProvider(LocationForegroundService instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
