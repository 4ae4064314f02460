/*
 * Wires local data services into the singleton graph: settings storage, a country list, and
 * location saving and tracking. SettingsManager is the shared piece here, since the save-location
 * callback and the location provider both receive the same singleton instance. LocationProvider
 * needs the callback, so Hilt builds SettingsManager first, then SaveLocationCallback, then
 * LocationProvider. Each of the four objects exists once per process.
 */
package com.galnero.my.family.di.modules

import android.content.Context

import com.galnero.my.family.data.local.country.CountriesSource
import com.galnero.my.family.data.local.location.LocationProvider
import com.galnero.my.family.data.local.location.SaveLocationCallback
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.repository.LocationRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@InstallIn(SingletonComponent::class)
@Module
class DataModule {

    @Provides
    @Singleton
    fun provideSettingsManager(@ApplicationContext ctx: Context,
                               @IoDispatcher ioDispatcher: CoroutineDispatcher): SettingsManager {
        // Gets the IO-qualified dispatcher along with the application context, not an Activity
        // context.
        return SettingsManager(ctx, ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideCountriesSource(@ApplicationContext ctx: Context): CountriesSource {
        // Built through the static build factory, not the constructor, and built once because of
        // @Singleton.
        return CountriesSource.build(ctx)
    }

    /**
     * The callback gets the default-dispatcher app scope, while the provider below gets the
     * main-immediate scope. Keep the two qualifiers matched to those roles.
     */
    @Provides
    @Singleton
    fun provideLocationCallback(@ApplicationContext ctx: Context,
                                locationRepository: LocationRepository,
                                @ApplicationScope appScope: CoroutineScope,
                                settingsManager: SettingsManager): SaveLocationCallback =
        SaveLocationCallback(
            appCtx = ctx,
            locationRepository = locationRepository,
            appScope = appScope,
            settingsManager = settingsManager
        )

    /**
     * The callback passed here is the singleton made by provideLocationCallback above, so the
     * provider and any other injector share it.
     */
    @Provides
    @Singleton
    fun provideLocationProvider(@ApplicationContext ctx: Context,
                                callback: SaveLocationCallback,
                                settingsManager: SettingsManager,
                                @ApplicationMainImmediateScope mainScope: CoroutineScope): LocationProvider =
        LocationProvider(
            appCtx = ctx,
            callback = callback,
            settingsManager = settingsManager,
            mainScope = mainScope,
        )
}
