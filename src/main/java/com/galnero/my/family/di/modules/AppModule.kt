/*
 * Puts the app's network, session and billing objects into Hilt's singleton graph. One Retrofit
 * instance is built from AuthInterceptorImpl through RetrofitClient, and each REST interface is
 * then created from that shared instance, so all four APIs share the same client setup.
 * SessionManager is kept as one shared instance. The billing manager is unscoped: each injection
 * builds its own ProdBillingManager, but all of them share the same app scope, dispatchers and
 * AccountRepository.
 */
package com.galnero.my.family.di.modules

import android.content.Context

import com.galnero.my.family.billing.BillingManager
import com.galnero.my.family.billing.ProdBillingManager
import com.galnero.my.family.data.auth.SessionManager
import com.galnero.my.family.data.remote.retrofit.AuthInterceptorImpl
import com.galnero.my.family.data.remote.retrofit.RetrofitClient
import com.galnero.my.family.data.remote.retrofit.api.FamilyMembersRestApi
import com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
import com.galnero.my.family.data.remote.retrofit.api.PlacesRestApi
import com.galnero.my.family.data.remote.retrofit.api.UserRestApi
import com.galnero.my.family.data.repository.AccountRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import retrofit2.Retrofit

@InstallIn(SingletonComponent::class)
@Module
class AppModule {

    @Provides
    @Singleton
    fun providesMembersRestApi(retrofit: Retrofit): FamilyMembersRestApi =
        retrofit.create(FamilyMembersRestApi::class.java)

    @Provides
    @Singleton
    fun providesLocationsRestApi(retrofit: Retrofit): LocationsRestApi =
        retrofit.create(LocationsRestApi::class.java)

    @Provides
    @Singleton
    fun providesPlacesRestApi(retrofit: Retrofit): PlacesRestApi =
        retrofit.create(PlacesRestApi::class.java)

    @Provides
    @Singleton
    fun providesUserRestApi(retrofit: Retrofit): UserRestApi =
        retrofit.create(UserRestApi::class.java)

    /**
     * All four API providers above depend on this Retrofit, so the interceptor passed here reaches
     * every one of them.
     */
    @Provides
    @Singleton
    fun providesRetrofit(authInterceptor: AuthInterceptorImpl): Retrofit = RetrofitClient.createRetrofit(authInterceptor)

    @Provides
    @Singleton
    fun providesSessionManager(): SessionManager = SessionManager()

    @Provides
    fun providesBillingManager(@IoDispatcher ioDispatcher: CoroutineDispatcher,
                               @MainDispatcher mainDispatcher: CoroutineDispatcher,
                               @ApplicationScope appScope: CoroutineScope,
                               @ApplicationContext appCtx: Context,
                               accountRepository: AccountRepository): BillingManager {
        // appScope is the app-wide scope, so billing work started here is not cancelled with
        // the caller.
        return ProdBillingManager(
            ioDispatcher = ioDispatcher,
            mainDispatcher = mainDispatcher,
            appScope = appScope,
            appCtx = appCtx,
            accountRepository = accountRepository
        )
    }
}
