package com.galnero.my.family.data.repository

import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.remote.retrofit.data.AuthTokenResponse
import com.galnero.my.family.data.remote.retrofit.data.LoginRequest
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.ApiResult
import kotlinx.coroutines.CoroutineScope

/**
 * Login step run in a coroutine scope; yields true only when a token was received and the account
 * was saved. A token whose account could not be saved is dropped again, as in login().
 */
internal class AuthenticateWithEmail(
    private val email: String,
    private val password: String,
    private val repository: AccountRepository,
) : suspend (CoroutineScope) -> ApiResult<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): ApiResult<Boolean> {
        val response = repository.userRest.login(LoginRequest(email, password, repository.getDeviceId()))
        return response
            .getOrNullAndLogFailure()
            ?.token
            ?.also { repository.sessionManager.accessToken = it }
            ?.let { AuthTokenResponse(it, true) }
            ?.let { repository.saveAccount(it, BoardStep.LOGIN) }
            ?.also { saved -> if (!saved) repository.sessionManager.accessToken = null }
            .let { ApiResult(it == true, response) }
    }
}
