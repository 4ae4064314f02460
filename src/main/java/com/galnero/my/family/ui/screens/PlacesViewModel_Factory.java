package com.galnero.my.family.ui.screens;

import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.PlacesRepository;
import com.galnero.my.family.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers, not instances, so each dependency is resolved only when a view model is built.
 */
public final class PlacesViewModel_Factory implements Factory<PlacesViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * The parameter order here must match create() and the order of the get() calls.
   */
  public PlacesViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public PlacesViewModel get() {
    // Asks every provider again on each call; whether the same repository comes back depends on
    // the provider's scope.
    return newInstance(usersRepositoryProvider.get(), placesRepositoryProvider.get(), settingsManagerProvider.get());
  }

  public static PlacesViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new PlacesViewModel_Factory(usersRepositoryProvider, placesRepositoryProvider, settingsManagerProvider);
  }

  /**
   * Builds the view model directly from ready instances without touching any provider.
   */
  public static PlacesViewModel newInstance(UsersRepository usersRepository,
      PlacesRepository placesRepository, SettingsManager settingsManager) {
    return new PlacesViewModel(usersRepository, placesRepository, settingsManager);
  }
}
