/*
 * Manages the signed-in account. It gets an auth token from the server using a Firebase messaging
 * token and the Android ID, keeps that token in SessionManager, and stores the server's user and
 * an account row in the local database. Remote calls are unwrapped with getOrNullAndLogFailure, so
 * failures come back as null or false rather than exceptions. Most public methods switch to the
 * injected IO dispatcher. login and the email flow set the access token before saveAccount, which
 * fetches the current user, and clear it again if saving fails.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.di.modules.IoDispatcher
import android.content.Context
import android.media.AudioManager
import android.os.BatteryManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.auth.SessionManager
import com.galnero.my.family.data.local.dao.AccountDao
import com.galnero.my.family.data.local.dao.UserDao
import com.galnero.my.family.data.local.db.AppDatabase
import com.galnero.my.family.data.local.entity.Account
import com.galnero.my.family.data.local.entity.AccountAndUser
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.api.UserRestApi
import com.galnero.my.family.data.remote.retrofit.data.AuthTokenRequest
import com.galnero.my.family.data.remote.retrofit.data.AuthTokenResponse
import com.galnero.my.family.data.remote.retrofit.data.GetUserResponse
import com.galnero.my.family.data.remote.retrofit.data.SimpleResponse
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.ApiResult
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.domain.model.SoundStatus
import com.galnero.my.family.util.getLogMessage
import com.galnero.my.family.util.toLatLngUi
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext



/**
 * userRest, userDao and sessionManager are internal so that UpdateCurrentUser and
 * AuthenticateWithEmail, which receive this repository, can reach them.
 */
class AccountRepository @Inject constructor(
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    @ApplicationContext private val appContext: Context,
    internal val userRest: UserRestApi,
    internal val userDao: UserDao,
    private val accountDao: AccountDao,
    internal val sessionManager: SessionManager,
    private val db: AppDatabase,
    private val settingsManager: SettingsManager,
) {
    suspend fun loadAccount(): AccountAndUser? = withContext(ioDispatcher) {
        accountDao.getAccount()
    }

    suspend fun loadMyUser(cachedUser: User? = null): MyUser {
        val savedLocation = settingsManager.getMyLocation()

        // With no cachedUser and no stored account, this logs and throws CancellationException,
        // which coroutine machinery treats as cancellation rather than failure.
        val user = cachedUser ?: loadAccount()?.user ?: run {
            FmlyApp.logNonFatal("Cancel loadMyUser: account is null")
            throw CancellationException("Cancel loadMyUser: account is null")
        }

        // A locally saved location wins over the server's last location; if both are null,
        // lastLocation is null.
        val myLocation = savedLocation
            ?: user.lastLocation?.toLatLngUi()

        return MyUser(
            user = user,
            lastLocation = myLocation,
        )
    }

    suspend fun login(): Boolean = withContext(ioDispatcher) {
        // An existing token counts as logged in, so this returns true with no network call.
        if (sessionManager.accessToken != null) {
            return@withContext sessionManager.accessToken != null
        }

        val authToken = loginAndGetAuthToken()
        // For a new account, old rows are deleted so that saveAccount builds a fresh Account with
        // the default CREATE_PROFILE step instead of copying fields from a previous row.
        if (authToken?.isNew == true) {
            accountDao.deleteAll()
        }
        // Set before saveAccount, whose getCurrentUser call is the next request. It is reset to
        // null below if nothing could be saved, so the result is true only with a token and a
        // saved account.
        sessionManager.accessToken = authToken?.accessToken

        return@withContext if (authToken != null) {
            val saved = saveAccount(authToken)

            if (!saved) {
                sessionManager.accessToken = null
            }
            sessionManager.accessToken != null
        } else {
            sessionManager.accessToken != null
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when no account row exists; only boardStep
     * changes.
     */
    suspend fun updateAccountBoardStep(boardStep: BoardStep): Unit = withContext(ioDispatcher) {
        requireNotNull(accountDao.getOnlyAccount()).copy(boardStep = boardStep).also {
            log.d("update AccountBoardStep: $it")
            accountDao.update(it)
        }
    }

    /**
     * Fetches the user from the server first, and getCurrentUser also caches it in userDao. An
     * existing row keeps its boardStep and other fields and only gets the new token, isNew and
     * userId; the boardStep argument is used only when no row exists. Returns false and writes
     * nothing if the user fetch fails.
     */
    internal suspend fun saveAccount(
        authTokenResponse: AuthTokenResponse,
        boardStep: BoardStep = BoardStep.CREATE_PROFILE
    ): Boolean = withContext(ioDispatcher) {
        val account = accountDao.getOnlyAccount()
        val user = getCurrentUser()

        if (user != null) {
            val accountToSave = account?.copy(
                accessToken = authTokenResponse.accessToken,
                isNew = authTokenResponse.isNew,
                userId = user.id,
            ) ?: Account(
                accessToken = authTokenResponse.accessToken,
                isNew = authTokenResponse.isNew,
                boardStep = boardStep,
                userId = user.id,
            )
            accountDao.upsert(accountToSave)
            true
        } else {
            FmlyApp.logNonFatal("saveAccount: getCurrentUser return null")
            false
        }
    }

    /**
     * Makes up to 5 attempts with no pause between them, each getting a fresh Firebase token; an
     * attempt without a token is logged and still used up. Returns the first non-null auth token,
     * or null after all 5 fail.
     */
    private suspend fun loginAndGetAuthToken(): AuthTokenResponse? {
        for (repeat in 0 until 5) {
            val firebaseToken = getFirebaseToken()
            log.i("loginAndGetAuthToken(): hasFirebaseToken = ${firebaseToken != null}")
            if (firebaseToken != null) {
                val deviceId = getDeviceId()
                AuthTokenRequest(
                    deviceId = deviceId,
                    firebaseToken = firebaseToken,
                ).let {
                    val authToken = userRest.getAuthToken(it).getOrNullAndLogFailure()
                    log.d("login deviceId = $deviceId, hasAuthToken = ${authToken != null}")
                    if (authToken != null) return authToken
                    else log.w("getAuthToken returned null, repeat login $repeat times")
                }
            } else FmlyApp.logNonFatal("loginAndGetAuthToken: firebaseToken is null")
        }
        return null
    }

    /**
     * Returns null on a failed call or on success = false, which is also logged; on success the
     * user is upserted into userDao before being returned.
     */
    suspend fun getCurrentUser(): User? = withContext(ioDispatcher) {
        val response: GetUserResponse? = userRest.getUser().getOrNullAndLogFailure()

        var user: User? = null
        response?.let { userResponse ->
            if (userResponse.success) {
                user = userResponse.data
                userDao.upsert(userResponse.data)
            } else {
                FmlyApp.logNonFatal("getCurrentUser(): success = false,  response = $response")
            }
        }
        user
    }

    /**
     * UpdateCurrentUser is itself the suspend block run on the IO dispatcher.
     */
    suspend fun updateCurrentUser(user: User): User? =
        withContext(ioDispatcher, UpdateCurrentUser(user, this))

    /**
     * Re-sends the stored user through updateCurrentUser, which adds the current sound mode and
     * battery level; returns false when there is no account or the update yields null.
     */
    suspend fun sendUserMeStatus(): Boolean = withContext(ioDispatcher) {
        val account = loadAccount()
        val updatedUser = account?.user?.let { updateCurrentUser(it) }
        updatedUser != null
    }

    suspend fun authenticate(email: String, password: String): ApiResult<Boolean> =
        withContext(ioDispatcher, AuthenticateWithEmail(email, password, this))

    suspend fun deleteUser(): Boolean = withContext(ioDispatcher) {
        val response: SimpleResponse? = userRest.deleteUser().getOrNullAndLogFailure()
        val success = response?.success == true
        // Local tables and settings are cleared only after the server confirms; on any failure
        // local data stays.
        if (success) {
            db.clearAllTables()
            settingsManager.clearAll()
        }
        success
    }

    /**
     * Repeats the request for as long as each reply is an HTTP 5xx error, waiting 3 seconds before
     * each repeat. Example: a 503 then a 200 with success = true gives true after one wait; a 404
     * or a thrown exception gives false at once; a success reply gives its success flag.
     */
    suspend fun validateSubscription(token: String, subscriptionId: String) =
        withContext(ioDispatcher) {
            var response =
                userRest.validateSubscription(token, subscriptionId, appContext.packageName)
            var success: Boolean? = null

            while (success == null) {
                success = when (response) {
                    is ApiResponse.Success -> response.data.success

                    is ApiResponse.Failure.Error -> {
                        val code = response.statusCode.code
                        if (code >= 500) {
                            // Server error -> retry:
                            delay(3000)
                            null
                        } else {
                            false
                        }
                    }

                    is ApiResponse.Failure.Exception -> {
                        false
                    }
                }

                log.i("validateSubscription: result = ${response.getLogMessage()}")
                if (success == null) {
                    response =
                        userRest.validateSubscription(token, subscriptionId, appContext.packageName)
                }
            }

            success
        }

    //  Utils:

    internal suspend fun getFirebaseToken(): String? = withContext(ioDispatcher) {
        // Any failure from initialization or the token fetch is logged and becomes null, which
        // loginAndGetAuthToken and UpdateCurrentUser treat as no token.
        try {
            FirebaseApp.initializeApp(appContext)
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            FmlyApp.logNonFatal(e)
            null
        }
    }

    /**
     * ANDROID_ID, sent as deviceId in both the auth token and the email login requests.
     */
    internal fun getDeviceId(): String {
        return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Without a BatteryManager this reports 100; readings outside 0..100 are logged and clamped,
     * so -5 gives 0 and 120 gives 100.
     */
    fun getBatteryPercent(): Int {
        val percent = ContextCompat.getSystemService(appContext, BatteryManager::class.java)
            ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 100
        return if (percent < 0) {
            logInvalidBatteryPercent(percent)
            0
        } else if (percent > 100) {
            logInvalidBatteryPercent(percent)
            100
        } else {
            percent
        }
    }

    private fun logInvalidBatteryPercent(percent: Int) {
        FmlyApp.logNonFatal("Invalid battery percent $percent")
    }

    /**
     * Silent maps to SOUND_OFF and vibrate to VIBRO; normal, any other ringer mode, or a missing
     * AudioManager all give SOUND_ON.
     */
    fun getSoundMode(): SoundStatus {
        return ContextCompat.getSystemService(appContext, AudioManager::class.java)?.ringerMode?.let { ringerMode ->
            when (ringerMode) {
                AudioManager.RINGER_MODE_SILENT -> SoundStatus.SOUND_OFF
                AudioManager.RINGER_MODE_VIBRATE -> SoundStatus.VIBRO
                AudioManager.RINGER_MODE_NORMAL -> SoundStatus.SOUND_ON
                else -> SoundStatus.SOUND_ON
            }
        } ?: SoundStatus.SOUND_ON
    }
}
