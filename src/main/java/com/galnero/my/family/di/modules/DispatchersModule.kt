/*
 * Hilt module that puts the standard coroutine dispatchers into the singleton component. Injection
 * sites choose one by its qualifier annotation.
 */
package com.galnero.my.family.di.modules

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers, each under the qualifier that names it.
 */
@InstallIn(SingletonComponent::class)
@Module
object DispatchersModule {

    /**
     * For blocking work such as disk and network.
     */
    @Provides
    @IoDispatcher
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @MainDispatcher
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    @DefaultDispatcher
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Runs at once when the caller is already on the main thread, instead of posting a new
     * dispatch.
     */
    @Provides
    @MainImmediateDispatcher
    fun providesMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate
}
