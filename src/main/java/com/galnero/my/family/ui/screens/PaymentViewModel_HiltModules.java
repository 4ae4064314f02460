package com.galnero.my.family.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PaymentViewModel_HiltModules {
  private PaymentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the string-keyed map of view models; the key must match the string
     * in KeyModule exactly.
     */
    @Binds
    @IntoMap
    @StringKey("com.galnero.my.family.ui.screens.PaymentViewModel")
    public abstract ViewModel binds(PaymentViewModel vm);
  }

  /**
   * Adds the same class name to a set of keys, kept apart from the binding that constructs the
   * object.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay equal to the StringKey above, or the key and the binding no longer pair up.
      return "com.galnero.my.family.ui.screens.PaymentViewModel";
    }
  }
}
