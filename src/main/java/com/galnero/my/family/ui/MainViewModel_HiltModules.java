package com.galnero.my.family.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Records MainViewModel in Hilt's multibindings, keyed by its fully qualified class name.
 */
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This name has to equal the StringKey below, because the set entry and the map key identify
      // the same ViewModel.
      return "com.galnero.my.family.ui.MainViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
