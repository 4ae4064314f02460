package com.galnero.my.family.ui.screens;

import com.galnero.my.family.data.auth.SessionManager;
import com.galnero.my.family.data.local.contact.ContactsSource;
import com.galnero.my.family.data.local.country.CountriesSource;
import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.AccountRepository;
import com.galnero.my.family.data.repository.NotificationsRepository;
import com.galnero.my.family.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Seven dependencies, each reached through its own provider, so none is created until get() runs.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CountriesSource> countriesSourceProvider;

  private final Provider<ContactsSource> contactsSourceProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The argument order must match create(), get() and the view model constructor exactly; mixing
   * up two arguments of the same type would not be caught by the compiler.
   */
  public ProfileViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<ContactsSource> contactsSourceProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.countriesSourceProvider = countriesSourceProvider;
    this.contactsSourceProvider = contactsSourceProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are fetched in constructor order; each provider is asked once per view model
    // built.
    return newInstance(usersRepositoryProvider.get(), accountRepositoryProvider.get(), countriesSourceProvider.get(), contactsSourceProvider.get(), notificationsRepositoryProvider.get(), settingsManagerProvider.get(), sessionManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CountriesSource> countriesSourceProvider,
      Provider<ContactsSource> contactsSourceProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ProfileViewModel_Factory(usersRepositoryProvider, accountRepositoryProvider, countriesSourceProvider, contactsSourceProvider, notificationsRepositoryProvider, settingsManagerProvider, sessionManagerProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model with no providers.
   */
  public static ProfileViewModel newInstance(UsersRepository usersRepository,
      AccountRepository accountRepository, CountriesSource countriesSource,
      ContactsSource contactsSource, NotificationsRepository notificationsRepository,
      SettingsManager settingsManager, SessionManager sessionManager) {
    return new ProfileViewModel(usersRepository, accountRepository, countriesSource, contactsSource, notificationsRepository, settingsManager, sessionManager);
  }
}
