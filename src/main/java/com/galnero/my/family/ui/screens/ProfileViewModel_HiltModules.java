package com.galnero.my.family.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Map entry keyed by class name; the key has to stay identical to the string KeyModule
     * returns.
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Key-only contribution to the set, separate from the binding that constructs the view model.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.galnero.my.family.ui.screens.ProfileViewModel";
    }
  }
}
