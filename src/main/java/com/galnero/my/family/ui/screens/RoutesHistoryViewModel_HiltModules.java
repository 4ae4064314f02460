package com.galnero.my.family.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RoutesHistoryViewModel_HiltModules {
  private RoutesHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds under the fully qualified class name; renaming the class needs both key strings in
     * this file to change together.
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.RoutesHistoryViewModel")
    public abstract ViewModel binds(RoutesHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Key set contribution; must equal the StringKey on binds().
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.galnero.my.family.ui.screens.RoutesHistoryViewModel";
    }
  }
}
