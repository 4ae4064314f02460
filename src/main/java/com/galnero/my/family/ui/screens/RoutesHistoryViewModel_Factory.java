package com.galnero.my.family.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.AccountRepository;
import com.galnero.my.family.data.repository.LocationRepository;
import com.galnero.my.family.data.repository.PlacesRepository;
import com.galnero.my.family.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The SavedStateHandle comes through a provider like the other dependencies, so its value can
 * differ from one view model to the next.
 */
public final class RoutesHistoryViewModel_Factory implements Factory<RoutesHistoryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * The order of the six providers must match the constructor of RoutesHistoryViewModel.
   */
  public RoutesHistoryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public RoutesHistoryViewModel get() {
    // All six providers are asked on each call, in the order the constructor declares.
    return newInstance(savedStateHandleProvider.get(), locationRepositoryProvider.get(), placesRepositoryProvider.get(), settingsManagerProvider.get(), usersRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static RoutesHistoryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new RoutesHistoryViewModel_Factory(savedStateHandleProvider, locationRepositoryProvider, placesRepositoryProvider, settingsManagerProvider, usersRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Passes the saved state handle first, as the RoutesHistoryViewModel constructor expects.
   */
  public static RoutesHistoryViewModel newInstance(SavedStateHandle savedStateHandle,
      LocationRepository locationRepository, PlacesRepository placesRepository,
      SettingsManager settingsManager, UsersRepository usersRepository,
      AccountRepository accountRepository) {
    return new RoutesHistoryViewModel(savedStateHandle, locationRepository, placesRepository, settingsManager, usersRepository, accountRepository);
  }
}
