package com.galnero.my.family.ui.screens.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the key string to the set contributed by KeyModule.
 */
public final class BoardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BoardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails at injection time if provide() ever returns null, instead of letting a null enter the
    // set.
    return Preconditions.checkNotNullFromProvides(BoardViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the shared instance is created lazily on first create() call, with class loading
   * giving thread safety.
   */
  private static final class InstanceHolder {
    private static final BoardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
