package com.galnero.my.family.ui;

import com.galnero.my.family.data.local.country.CountriesSource;
import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds MainViewModel through constructor injection, so all four dependencies are available at
 * once instead of being assigned later.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CountriesSource> countriesSourceProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.countriesSourceProvider = countriesSourceProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainViewModel get() {
    // Every call to get() yields a new MainViewModel and asks each provider again; caching is left
    // to the ViewModel store.
    return newInstance(accountRepositoryProvider.get(), countriesSourceProvider.get(), settingsManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainViewModel_Factory(accountRepositoryProvider, countriesSourceProvider, settingsManagerProvider, ioDispatcherProvider);
  }

  /**
   * Argument order must match the MainViewModel constructor; two parameters of the same type would
   * otherwise be swapped without any error.
   */
  public static MainViewModel newInstance(AccountRepository accountRepository,
      CountriesSource countriesSource, SettingsManager settingsManager,
      CoroutineDispatcher ioDispatcher) {
    return new MainViewModel(accountRepository, countriesSource, settingsManager, ioDispatcher);
  }
}
