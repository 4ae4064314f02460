/*
 * Drives the app's startup screen state. Once updateDetectedCountry supplies a country,
 * loadAccount reads the stored account and picks one of three states: onboarding, a loading
 * problem or a signed-in success. It publishes that state on uiState. isLoading stays true until
 * closeSplashScreen runs, which loadAccount calls after a short delay. The location and premium
 * updates only rewrite an existing success state, and retry reruns the load only from the
 * loading-problem state, guarded by the shared retrying flag.
 */
package com.galnero.my.family.ui

import dagger.hilt.android.lifecycle.HiltViewModel

import com.galnero.my.family.di.modules.IoDispatcher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.country.CountriesSource
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.AccountAndUser
import com.galnero.my.family.data.local.entity.isFinished
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.toLatLngUi
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val countriesSource: CountriesSource,
    internal val settingsManager: SettingsManager,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val _uiState = MutableStateFlow<UiState<MainUiState>>(UiState.Loading)
    val uiState = _uiState.asStateFlow()
    private val _detectedCountry = MutableStateFlow<Country?>(null)
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()
    /**
     * Set by retry and cleared when a load emits its state or its coroutine fails, so a second
     * retry cannot start a parallel load.
     */
    private var retrying = false

    init {
        loadAccount()
    }

    fun loadAccount() {
        // On any failure the flag is cleared so retry can run again, and the error is reported as
        // a non-fatal.
        val handler = CoroutineExceptionHandler { _, throwable -> retrying = false; FmlyApp.logNonFatal(Exception(throwable)) }
        viewModelScope.launch(handler) {
            // Wait until the country has been detected
            var detectedCountry = _detectedCountry.value;
            // Polls every 100 ms; if updateDetectedCountry never sets a country, the load never
            // gets past this loop.
            while (detectedCountry == null) {
                delay(100)
                detectedCountry = _detectedCountry.value
            }
            val accountAndUser = accountRepository.loadAccount()
            log.d("init accountAndUser = $accountAndUser")
            // An account whose onboarding step is not finished is treated the same as no account;
            // login is only attempted for a finished account, and a false result gives the
            // loading-problem state.
            val state = if (accountAndUser == null || !accountAndUser.account.boardStep.isFinished()) {
                UiState.Onboarding(country = detectedCountry)
            } else if (!accountRepository.login()) {
                UiState.LoadingProblem
            } else {
                UiState.Success(
                    MainUiState(
                        accountAndUser = accountAndUser,
                        premium = isPremium(accountAndUser = accountAndUser),
                        actionLocation = getMyLastLocation(),
                        detectedCountry = detectedCountry
                    )
                )
            }
            log.d("emit state =$state")
            _uiState.tryEmit(state)
            retrying = false
            // Onboarding keeps the splash for 5000 ms and every other state for 500 ms before
            // isLoading turns false.
            delay(if (state is UiState.Onboarding) 5000L else 500L)
            closeSplashScreen()
        }
    }

    private suspend fun getMyLastLocation(): LatLngUi? {
        // Reads the saved location on the IO dispatcher so the settings access stays off the main
        // thread.
        return withContext(ioDispatcher) { settingsManager.getMyLocation() }
    }

    fun closeSplashScreen() {
        log.d("closeSplashScreen isLoading current = ${isLoading.value}")
        _isLoading.tryEmit(false)
    }

    /**
     * Ignored unless the current state is a success; the new location replaces actionLocation in a
     * copied state.
     */
    fun updateLocation(location: LatLng) {
        (_uiState.value as? UiState.Success<MainUiState>)?.let { state ->
            state.data.copy(actionLocation = location.toLatLngUi()
            )?.let { mainUiState -> _uiState.tryEmit(state.copy(mainUiState)) }
        }
    }

    fun enableDebugPay() {
        // Premium is switched on in memory only; AppSettings has no premium field to persist it.
        updatePremium(true)
    }

    fun updatePremium(premium: Boolean) {
        (_uiState.value as? UiState.Success<MainUiState>)?.let { state ->
            state.data.copy(premium = isPremium(premium, state.data.accountAndUser))
                ?.let { mainUiState -> _uiState.tryEmit(state.copy(mainUiState)) }
        }
    }

    fun updateDetectedCountry(countryCode: String) {
        _detectedCountry.tryEmit(countriesSource.findCountry(countryCode).also {
            log.d("detect country: $it")
        })
    }


    /**
     * The user's own flag wins over the argument. With user.premium false, true gives true and
     * null or false gives false. With user.premium true every argument gives true, so
     * updatePremium(false) cannot switch such a user off.
     */
    private fun isPremium(subsPremium: Boolean? = null, accountAndUser: AccountAndUser): Boolean {
        val premium = accountAndUser.user.premium || subsPremium == true
        log.i("isPremium: result = $premium, subPremium = $subsPremium")
        return premium
    }

    /**
     * Called in any other state, or while a retried load has not yet given its state, it does
     * nothing, so a load already running or finished is not started twice.
     */
    fun retry() {
        if (_uiState.value is UiState.LoadingProblem && !retrying) {
            retrying = true
            loadAccount()
        }
    }
}

