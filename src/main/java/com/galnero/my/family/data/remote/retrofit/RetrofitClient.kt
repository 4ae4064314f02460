/*
 * Builds a Retrofit instance from an OkHttp client that carries the auth interceptor, a Gson
 * converter for bodies, and sandwich's call adapter so results arrive as ApiResponse values. The
 * base URL comes from a system property when one is set and otherwise from the default constant.
 */
package com.galnero.my.family.data.remote.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    const val BASE_URL = "https://backend.example"

    /** A system property that, when set, points the app at another backend (e.g. one on this machine). */
    const val BASE_URL_PROPERTY = "fmly.backend.url"

    /**
     * One Gson is created lazily on first use and shared by every converter this object makes.
     */
    private val gson: Gson by lazy { GsonBuilder().create() }

    fun createRetrofit(
        authInterceptor: AuthInterceptorImpl,
    ): Retrofit {
        val client: OkHttpClient = createClient(authInterceptor)

        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
            .addConverterFactory(createGsonConverter())
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .client(client)
            .build()
    }

    private fun createClient(authInterceptor: AuthInterceptorImpl): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.followRedirects(true)
        // Registered as an application interceptor, so it runs once for each call.
        builder.addInterceptor(authInterceptor)

        return builder.build()
    }

    private fun createGsonConverter(): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }
}
