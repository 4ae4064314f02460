/*
 * Backs the onboarding board screens by keeping a BoardUiState in a StateFlow for them to collect
 * and turning their actions into AccountRepository calls followed by Navigator navigation.
 * Repository failures go into the state as the authenticationError flag or as a triggered
 * errorEvent. After showing an error, the screen calls onAppErrorConsumed or
 * resetAuthenticationError so the flag or event is cleared. Each update copies the current value,
 * so fields left out of a copy keep their previous values.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.BoardStep
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.data.repository.UsersRepository
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.ui.navigation.BoardDestinations
import com.galnero.my.family.ui.navigation.Navigator
import com.galnero.my.family.util.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BoardViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    internal val accountRepository: AccountRepository,
    internal val settingsManager: SettingsManager
) : ViewModel() {

    /**
     * BoardUiState gives error no default, so the initial state passes null explicitly.
     */
    private val _uiState = MutableStateFlow(BoardUiState(error = null))
    val uiState: StateFlow<BoardUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            log.d("init $this@BoardViewModel")
        }
    }

    /**
     * Only the PERMISSIONS route acts here: it finishes onboarding and then navigates to
     * nextRoute, a raw route string rather than a destination name.
     */
    fun goNext(currentRoute: BoardDestinations, nextRoute: String, beforeRoute:(() -> Unit)? = null) {
        when(currentRoute) {
            BoardDestinations.INTRO_LOCATION -> throw NotImplementedError()
            BoardDestinations.INTRO_NOTIFICATIONS -> throw NotImplementedError()
            BoardDestinations.INTRO_STATISTICS -> throw NotImplementedError()
            BoardDestinations.CREATE_PROFILE -> throw NotImplementedError()
            BoardDestinations.FEATURES -> throw NotImplementedError()
            BoardDestinations.LOGIN -> throw NotImplementedError()
            BoardDestinations.LOGIN_CREATE_PROFILE -> throw NotImplementedError()
            BoardDestinations.PERMISSIONS -> {
                // The board-step update runs in a coroutine; beforeRoute and then the navigation
                // follow once the step is saved, so leaving cannot cancel the update.
                updateAccountBoardStep(BoardStep.FINISHED) {
                    beforeRoute?.invoke()
                    Navigator.navigate(nextRoute)
                }
            }
            BoardDestinations.WELCOME -> throw NotImplementedError()

            else -> {}
        }
    }

    /**
     * onComplete runs inside the same coroutine after both writes return, so the step is already
     * saved when it runs; if viewModelScope is cancelled first, it is not called.
     */
    private fun updateAccountBoardStep(boardStep: BoardStep, onComplete:(() -> Unit)? = null) {
        viewModelScope.launch {
            // Location sharing is switched on only when onboarding finishes, and before the board
            // step is stored.
            if (boardStep == BoardStep.FINISHED)
                settingsManager.updateLocationSharing(true)
            accountRepository.updateAccountBoardStep(boardStep)
            onComplete?.invoke()
        }
    }

    fun login() {

    }

    fun saveProfile(name: String, icon: AvatarIcon, goNext: BoardDestinations) {
        viewModelScope.launch {
            // Cleared first so that the getNonFatalsAll read on failure reflects the messages
            // logged during this attempt.
            FmlyApp.clearNonFatals()
            // Each step below runs only if the previous one succeeded; the first failing step logs
            // one non-fatal message and falls through to the error emission.
            val loginSuccessful = accountRepository.login()
            if (loginSuccessful) {
                val userMe = accountRepository.getCurrentUser()
                if (userMe != null) {
                    val updatedUser = accountRepository
                        .updateCurrentUser(userMe.copy(avatarIconId = icon.id, name = name))
                    if (updatedUser != null) {
                        val stateUpdated = _uiState
                            .tryEmit(_uiState.value.copy(name = name, avatarIcon = icon, error = null))
                        if (stateUpdated) {
                            log.d("saveProfile name = $name")
                            Navigator.navigate(goNext.name)
                            // Returning here skips the error emission that every failure path
                            // reaches.
                            return@launch
                        } else
                            FmlyApp.logNonFatal("saveProfile: stateUpdated = false")
                    } else
                        FmlyApp.logNonFatal("saveProfile: updateCurrentUser return null")
                } else
                    FmlyApp.logNonFatal("saveProfile: userMe = null")

            } else
                FmlyApp.logNonFatal("saveProfile: loginSuccessful = false")

            // The message text and the triggered event are set in one copy, so the screen sees
            // both together.
            _uiState.tryEmit(
                _uiState.value.copy(
                    error = FmlyApp.getNonFatalsAll(),
                    errorEvent = triggered(AppUnknownError())
                )
            )
        }
    }

    fun authenticate(email: String, password: String, goNext: BoardDestinations) {
        viewModelScope.launch {
            val authResult = accountRepository.authenticate(email, password)
            if (authResult.value) {
                Navigator.navigate(goNext.name)
            } else {
                // With errorCode400x set, the screen shows the authentication flag and the event
                // is consumed, so no generic error appears; otherwise the flag is false and a
                // generic AppUnknownError event is triggered.
                _uiState.tryEmit(_uiState.value.copy(
                    authenticationError = authResult.errorCode400x,
                    errorEvent = if (authResult.errorCode400x)
                        consumed()
                    else
                        triggered(AppUnknownError())
                ))
            }
        }
    }

    /**
     * Changes only the flag and leaves any pending errorEvent in place.
     */
    fun resetAuthenticationError() {
        _uiState.tryEmit(_uiState.value.copy(authenticationError = false))
    }

    fun onAppErrorConsumed() {
        _uiState.tryEmit(_uiState.value.copy(errorEvent = consumed()))
    }
}

/**
 * Top-level and internal, so code elsewhere in the module can use this same logger by the name
 * log.
 */
internal val log = AppLogger(BoardViewModel::class)
