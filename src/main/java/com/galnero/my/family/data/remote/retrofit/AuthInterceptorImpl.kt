/*
 * Adds a bearer Authorization header to each outgoing OkHttp request whenever the session holds an
 * access token, and forwards the request untouched when it does not. intercept reads the token
 * from SessionManager and hands it to requestWithAccessToken, which builds the possibly altered
 * request that the chain then sends.
 */
package com.galnero.my.family.data.remote.retrofit

import com.galnero.my.family.data.auth.SessionManager
import com.galnero.my.family.util.AppLogger
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

private val log = AppLogger(AuthInterceptorImpl::class)

class AuthInterceptorImpl @Inject constructor(
    private val sessionManager: SessionManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The token is read from the session on every request rather than captured once, so a
        // token set or cleared later applies to the next call.
        return chain.proceed(requestWithAccessToken(sessionManager.accessToken, request))
    }

    private fun requestWithAccessToken(accessToken: String?, request: Request): Request {
        var newRequest = request

        // A null token skips this block and the original request is returned; builder.header
        // replaces any Authorization header already present.
        accessToken?.also {
            newRequest = request.newBuilder()
                .header("Authorization", "Bearer $it")
                .build()
        }

        return newRequest
    }
}
