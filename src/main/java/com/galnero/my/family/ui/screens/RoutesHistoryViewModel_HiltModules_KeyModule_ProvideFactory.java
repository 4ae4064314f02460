package com.galnero.my.family.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shared, stateless factory that returns the view model key.
 */
public final class RoutesHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoutesHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from KeyModule.provide() fails here with an exception, not further along.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RoutesHistoryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the instance is built on first use and shared by all callers.
   */
  private static final class InstanceHolder {
    private static final RoutesHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoutesHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
