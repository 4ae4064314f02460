package com.galnero.my.family.ui.screens.onboarding;

import com.galnero.my.family.data.local.settings.SettingsManager;
import com.galnero.my.family.data.repository.AccountRepository;
import com.galnero.my.family.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a BoardViewModel from three providers, resolving each dependency anew on every get() call
 * rather than once at construction.
 */
public final class BoardViewModel_Factory implements Factory<BoardViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public BoardViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public BoardViewModel get() {
    // Each provider is queried here, so scoping is decided by the providers themselves; an
    // unscoped provider yields fresh repositories per view model.
    return newInstance(usersRepositoryProvider.get(), accountRepositoryProvider.get(), settingsManagerProvider.get());
  }

  public static BoardViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new BoardViewModel_Factory(usersRepositoryProvider, accountRepositoryProvider, settingsManagerProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the view model directly, bypassing
   * providers.
   */
  public static BoardViewModel newInstance(UsersRepository usersRepository,
      AccountRepository accountRepository, SettingsManager settingsManager) {
    return new BoardViewModel(usersRepository, accountRepository, settingsManager);
  }
}
