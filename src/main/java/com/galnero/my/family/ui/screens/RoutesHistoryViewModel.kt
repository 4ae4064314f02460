/*
 * Backs the routes history screen with two streams: a UI state holding the member, map mode, date
 * and one-shot events, and a paged timeline list. Setup runs in order: read the map mode, resolve
 * the member, emit Success, then start collecting the pager. The pager is stored in _pagerResult
 * first, and every refresh of the timeline goes through that stored pager. Error and event changes
 * copy the current Success state, and the error paths do nothing while the state is not Success.
 */
package com.galnero.my.family.ui.screens

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.data.repository.LocationRepository
import com.galnero.my.family.data.repository.PlacesRepository
import com.galnero.my.family.data.repository.UsersRepository
import com.galnero.my.family.domain.model.PagerResult
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.domain.model.generateEventErrorIfFalse
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.util.tickerFlow
import com.galnero.my.family.util.toLatLngUi
import dagger.hilt.android.lifecycle.HiltViewModel
import de.belraria.composestateevents.consumed
import java.time.LocalDate
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

private const val TAG = "RoutesHistoryViewModel"

@HiltViewModel
class RoutesHistoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val locationRepository: LocationRepository,
    private val placesRepository: PlacesRepository,
    private val settingsManager: SettingsManager,
    private val usersRepository: UsersRepository,
    private val accountRepository: AccountRepository,
) : ViewModel() {

    private val _uiState: MutableStateFlow<UiState<RoutesHistoryUiState>> =
        MutableStateFlow(UiState.Loading)
    val uiState: StateFlow<UiState<RoutesHistoryUiState>> = _uiState.asStateFlow()

    private val _timeLinesState: MutableStateFlow<PagingData<TimeLinePagingItem>> =
        MutableStateFlow(value = PagingData.empty())
    val timeLinesState: StateFlow<PagingData<TimeLinePagingItem>> = _timeLinesState

    /**
     * Null when the argument is missing or not a number ("12a" gives null); getMember then falls
     * back to the signed-in user and getTimeLines passes null on.
     */
    private val memberId: Int? =
        savedStateHandle.get<String>(AppDestinations.ROUTES_HISTORY.requireParamName())?.toIntOrNull()

    /**
     * Ticks every 30 seconds within viewModelScope; nothing in this class collects it, so any
     * periodic refresh happens wherever it is collected.
     */
    val refreshTimeLinesFlow: Flow<Long> = tickerFlow(
        period = 30.seconds,
        viewModelScope = viewModelScope
    )

    /**
     * Null until getTimeLines stores the pager, so refreshTimelines has nothing to act on before
     * then.
     */
    private val _pagerResult: MutableStateFlow<PagerResult<String, TimeLinePagingItem>?> =
        MutableStateFlow(value = null)

    init {
        val now = LocalDate.now()
        viewModelScope.launch {
            val mapMode = settingsManager.getMapMode()
            // uiState stays Loading until both getMapMode and getMember have returned; the third
            // positional argument is passed as null.
            _uiState.tryEmit(
                UiState.Success(
                    RoutesHistoryUiState(
                        member = getMember(),
                        mapMode = mapMode,
                        null,
                        date = now
                    )
                )
            )
            // Called last because it suspends in collect for as long as viewModelScope is active,
            // so code placed after it in this block would not run.
            getTimeLines()
        }
    }

    // Falls back to the signed-in user when no member id was passed or the member is not found
    private suspend fun getMember(): MemberOrRequest {
        val memberResult = memberId?.let { usersRepository.getMember(memberId = it) }
        return memberResult ?: accountRepository.loadMyUser()
    }

    fun savePlace(request: AddPlaceRequest) {
        viewModelScope.launch {
            val isAdded = placesRepository.addPlace(request = request)
            // A successful add reloads the pager instead of editing state; a failure puts an error
            // event on the current Success data and is dropped if the state is not Success.
            if (isAdded) {
                refreshTimelines()
            } else {
                val success = _uiState.value as? UiState.Success<RoutesHistoryUiState>
                if (success != null) {
                    _uiState.tryEmit(
                        success.copy(
                            success.data.copy(
                                errorEvent = isAdded.generateEventErrorIfFalse()
                            )
                        )
                    )
                }
            }
        }
    }

    fun refreshEventConsumed() {
        // Marks refreshEvent as consumed so the same event is not handled twice; all other data is
        // kept.
        _uiState.value.ifSuccess?.let { state ->
            _uiState.tryEmit(
                UiState.Success(data = state.copy(refreshEvent = consumed))
            )
        }
    }

    private suspend fun getTimeLines() {
        // The start date is read from the clock here, separately from the date set in
        // init.
        val date = LocalDate.now()
        // The pager is built for memberId exactly as parsed, so a null id is passed through.
        val pagerResult = locationRepository.getTimeLines(
            memberId = memberId,
            date = date
        )

        // Stored before collecting, because the collect below never returns while the scope is
        // alive.
        _pagerResult.tryEmit(value = pagerResult)

        // distinctUntilChanged skips an emission equal to the previous one, and cachedIn keeps
        // loaded pages in viewModelScope so new collectors reuse them.
        pagerResult.pagerFlow.distinctUntilChanged().cachedIn(scope = viewModelScope)
            .collect { pagingData ->
                _timeLinesState.value = pagingData
                Log.i(TAG, "getTimeLines() result = $pagingData")
            }
    }

    private fun getLastLocation(timeLines: List<TimeLine>): LatLngUi? {
        return timeLines.firstOrNull()?.locations?.firstOrNull()?.toLatLngUi()
    }

    fun onAppErrorConsumed() {
        // The error event is reset only when the state is Success; in any other state the call
        // does nothing.
        val success = _uiState.value as? UiState.Success<RoutesHistoryUiState>
        if (success != null) {
            _uiState.tryEmit(
                success.copy(
                    success.data.copy(
                        errorEvent = consumed()
                    )
                )
            )
        }
    }

    fun refreshTimelines() {
        // Asks the stored pager to reload; calls made before getTimeLines stores it are ignored.
        _pagerResult.value?.refresh()
    }

}
