package com.galnero.my.family.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlacesViewModel_HiltModules {
  private PlacesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the view model under its fully qualified class name; that name must match
     * KeyModule.provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.PlacesViewModel")
    public abstract ViewModel binds(PlacesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Supplies the key on its own, so it can be listed in the key set without creating the view
     * model.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.galnero.my.family.ui.screens.PlacesViewModel";
    }
  }
}
