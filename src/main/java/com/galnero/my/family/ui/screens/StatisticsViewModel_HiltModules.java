package com.galnero.my.family.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StatisticsViewModel_HiltModules {
  private StatisticsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Map entry whose key must match KeyModule.provide() character for character.
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.StatisticsViewModel")
    public abstract ViewModel binds(StatisticsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class name to the key set on its own, without the view model being built.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.galnero.my.family.ui.screens.StatisticsViewModel";
    }
  }
}
