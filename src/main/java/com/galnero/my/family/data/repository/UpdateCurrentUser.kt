/*
 * Pushes the given user's name, avatar and Firebase token to the server together with the device's
 * current sound mode and battery level, run as the block of AccountRepository.updateCurrentUser on
 * the IO dispatcher. A user returned with success = true is cached through the repository's
 * userDao and returned. A missing token, a failed call or success = false each log a non-fatal and
 * yield null.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.remote.retrofit.data.UpdateUserRequest
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import kotlinx.coroutines.CoroutineScope

internal class UpdateCurrentUser(
    private val user: User,
    private val repository: AccountRepository,
) : suspend (CoroutineScope) -> User? {

    // Uses the user's firebase token unless it is blank, otherwise fetches a fresh one.
    override suspend fun invoke(scope: CoroutineScope): User? {
        val firebaseToken = user.firebaseToken.takeIf { it.isNullOrBlank().not() } ?: repository.getFirebaseToken() ?: return run {
            FmlyApp.logNonFatal("updateCurrentUser firebaseToken = null")
            null
        }
        return repository.userRest.updateUser(
            UpdateUserRequest(
                name = user.name.orEmpty(),
                avatarIconId = user.avatarIconId,
                firebaseToken = firebaseToken,
                soundMode = repository.getSoundMode().code,
                batteryPercent = repository.getBatteryPercent(),
            )
        ).getOrNullAndLogFailure().let { result ->
            if (result?.success == true) result.data.also { repository.userDao.upsert(it) } else null.also {
                FmlyApp.logNonFatal("updateCurrentUser result.success = false, result = $result")
            }
        }
    }
}
