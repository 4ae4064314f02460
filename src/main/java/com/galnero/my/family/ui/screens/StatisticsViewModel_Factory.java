package com.galnero.my.family.ui.screens;

import com.galnero.my.family.data.local.contact.ContactsSource;
import com.galnero.my.family.data.local.country.CountriesSource;
import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds four providers that are resolved only when get() runs.
 */
public final class StatisticsViewModel_Factory implements Factory<StatisticsViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<CountriesSource> countriesSourceProvider;

  private final Provider<ContactsSource> contactsSourceProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * Argument order matches create() and the StatisticsViewModel constructor.
   */
  public StatisticsViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<ContactsSource> contactsSourceProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.countriesSourceProvider = countriesSourceProvider;
    this.contactsSourceProvider = contactsSourceProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // Each call builds a new view model from whatever the providers return at that moment.
    return newInstance(usersRepositoryProvider.get(), countriesSourceProvider.get(), contactsSourceProvider.get(), settingsManagerProvider.get());
  }

  public static StatisticsViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<ContactsSource> contactsSourceProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new StatisticsViewModel_Factory(usersRepositoryProvider, countriesSourceProvider, contactsSourceProvider, settingsManagerProvider);
  }

  public static StatisticsViewModel newInstance(UsersRepository usersRepository,
      CountriesSource countriesSource, ContactsSource contactsSource,
      SettingsManager settingsManager) {
    return new StatisticsViewModel(usersRepository, countriesSource, contactsSource, settingsManager);
  }
}
