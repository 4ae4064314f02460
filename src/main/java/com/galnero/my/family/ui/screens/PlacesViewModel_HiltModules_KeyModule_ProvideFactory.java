package com.galnero.my.family.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory with no state around KeyModule.provide(); one shared instance is enough.
 */
public final class PlacesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlacesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws if the provides method returns null, so a missing key fails right there and not later.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlacesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Shared instance, created lazily when create() is first called.
   */
  private static final class InstanceHolder {
    private static final PlacesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlacesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
