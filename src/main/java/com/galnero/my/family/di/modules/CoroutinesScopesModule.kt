/*
 * Builds two singleton CoroutineScopes that live for the whole process. One runs on the default
 * dispatcher and the other on the main-immediate dispatcher. Qualifiers keep the two apart,
 * because both have the same CoroutineScope type.
 */
package com.galnero.my.family.di.modules

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@InstallIn(SingletonComponent::class)
@Module
object CoroutinesScopesModule {

    @Provides
    @Singleton
    @ApplicationScope
    fun providesCoroutineScope(@DefaultDispatcher defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        // With a SupervisorJob, one failed child coroutine does not cancel the scope or the
        // coroutines beside it.
        return CoroutineScope(SupervisorJob() + defaultDispatcher)
    }

    @Provides
    @Singleton
    @ApplicationMainImmediateScope
    fun providesAppMainImmediateScope(@MainImmediateDispatcher mainImmediateDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(SupervisorJob() + mainImmediateDispatcher)
    }
}
