package com.galnero.my.family.ui.screens.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The string in KeyModule must match the StringKey in BindsModule exactly, or the view model will
 * not be found by its key.
 */
public final class BoardViewModel_HiltModules {
  private BoardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.galnero.my.family.ui.screens.onboarding.BoardViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers BoardViewModel in a map of ViewModel bindings keyed by its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.onboarding.BoardViewModel")
    public abstract ViewModel binds(BoardViewModel vm);
  }
}
