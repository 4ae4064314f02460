/*
 * Drives the statistics screen from one state flow that starts as Loading and becomes Success
 * after the init block loads members and requests, TODAY statistics, self statistics and the
 * add-by-invite setting. Each later action reads the current Success data, calls UsersRepository
 * where needed and writes back a copy; while the state is not Success, state writes are skipped.
 * reloadMembers is the shared refresh path for code entry and invitation sending: on any load
 * failure it keeps the previously shown members and statistics and raises an error event. One-shot
 * events are triggered here and reset by the matching Consumed methods once the UI has handled
 * them.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.galnero.my.family.data.local.contact.ContactsSource
import com.galnero.my.family.data.local.country.CountriesSource
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.repository.UsersRepository
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.domain.model.InviteCodeResult
import com.galnero.my.family.domain.model.MemberStatistics
import com.galnero.my.family.domain.model.MembersAndRequestsResult
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SelfStatistics
import com.galnero.my.family.domain.model.ShareCodeInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.domain.model.StatisticsRange
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.domain.model.generateEventErrorIfFalse
import com.galnero.my.family.util.getErrorEvent
import com.galnero.my.family.domain.model.isErrorList
import com.galnero.my.family.domain.model.isLoadStatisticsError
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.base.events.Events
import com.galnero.my.family.util.takeNullOrIfNullValue
import com.galnero.my.family.util.tickerFlow
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch



@HiltViewModel
class StatisticsViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    countriesSource: CountriesSource,
    contactsSource: ContactsSource,
    private val settingsManager: SettingsManager,
) : AddMemberViewModel(countriesSource, contactsSource) {

    /**
     * Every later state write checks for Success first, so only the init block moves the screen
     * out of Loading.
     */
    internal val _uiState = MutableStateFlow<UiState<StatisticsUiState>>(UiState.Loading)
    val uiState: StateFlow<UiState<StatisticsUiState>> = _uiState.asStateFlow()

    val refreshSelfStatisticsFlow: Flow<Long> = tickerFlow(1.seconds, viewModelScope)

    init {

        viewModelScope.launch {
            val initRange = StatisticsRange.TODAY
            val members = usersRepository.loadMembersAndRequests()
            val statistics = usersRepository.aggregatedStatistics(members.list, initRange)
            val selfStatistics = getSelfStatistics()
            val addByInvite = settingsManager.getAddByInvite()
            // All three loads must succeed. For example, with members and statistics loaded but
            // null self statistics, Success is still emitted with spendWithYourself null and an
            // error event built from false.
            val isSuccess =
                members.loadError.not() && statistics.isLoadStatisticsError().not() && (selfStatistics != null)
            // Success is emitted even when a load failed, so the UI leaves Loading and can show
            // the error event over partial data.
            _uiState.emit(
                UiState.Success(
                    StatisticsUiState(
                        spendWithYourself = selfStatistics,
                        selectedRange = initRange,
                        members = members.list.toImmutableList(),
                        membersStatistics = statistics.toImmutableList(),
                        newMemberSpec = getNewMemberSpec(
                            members.list,
                            null,
                            addByInvite
                        ),
                        errorEvent = isSuccess.generateEventErrorIfFalse(),
                    )
                )
            )
        }
        // Runs alongside the initial load, so an app event that arrives before Success is emitted
        // still finds the state as Loading.
        viewModelScope.launch {
            Events.appEvent.collect(
                StatisticsAppEventCollector<Unit>(this@StatisticsViewModel)
            )
        }
    }

    /**
     * Each argument is optional. A null enterCodeEvent keeps the current one, and a null range
     * keeps the selected range. inviteCodeResult is stored as given, so a call without it clears
     * any shown invite result.
     */
    internal suspend fun reloadMembers(
        enterCodeEvent: StateEventWithContent<Boolean>? = null,
        inviteCodeResult: InviteCodeResult? = null,
        error: AppErrorType? = null,
        range: StatisticsRange? = null,
    ) {
        // Returns before any repository call when the screen is not yet Success.
        val currentState = _uiState.value.ifSuccess ?: return
        val usedRange = range ?: currentState.selectedRange
        val members = usersRepository.loadMembersAndRequests()
        val statistics =
            usersRepository.aggregatedStatistics(members.list, usedRange).toImmutableList()
        // Existing self statistics are refreshed through updatedCopy; the repository is only asked
        // when none are held yet.
        val newSpendWithYourself =
            currentState.spendWithYourself?.updatedCopy ?: getSelfStatistics()
        // Any one failed source marks the whole reload as failed.
        val hasInternetError =
            members.loadError || statistics.isLoadStatisticsError() || newSpendWithYourself == null
        val isSuccessLoad = hasInternetError.not()
        // On failure the previously shown members stay; the trailing fallback to the fresh list
        // only applies if the state stopped being Success in the meantime.
        val newMembers = if (hasInternetError) {
            _uiState.value.ifSuccess?.members
        } else {
            members.list
        } ?: members.list
        val newStatistics = if (hasInternetError) {
            _uiState.value.ifSuccess?.membersStatistics
        } else {
            statistics
        } ?: statistics
        // An explicit error wins over the load outcome. For example, error = AppUnknownError with
        // a successful load still triggers that error.
        reloadMembersEmitState(
            newMembers,
            enterCodeEvent,
            inviteCodeResult,
            newStatistics,
            error?.let { triggered(it) } ?: isSuccessLoad.generateEventErrorIfFalse(),
            usedRange,
            newSpendWithYourself
        )
    }
    /**
     * Null from the repository stays null, and both init and reloadMembers count that as a failed
     * load.
     */
    private suspend fun getSelfStatistics(): SelfStatistics? {
        val statistics = usersRepository.getSelfStatistics()
        return statistics?.let { SelfStatistics(it) }
    }
    /**
     * Re-reads the current state instead of using the snapshot from reloadMembers, so fields
     * changed during the suspending loads, such as contacts or waitingForConfirms, survive. It
     * does nothing if the state is no longer Success.
     */
    private suspend fun reloadMembersEmitState(
        members: ImmutableList<MemberOrRequest>,
        enterCodeEvent: StateEventWithContent<Boolean>?,
        inviteCodeResult: InviteCodeResult?,
        membersStatistics: ImmutableList<MemberStatistics>,
        errorEvent: StateEventWithContent<AppErrorType>,
        range: StatisticsRange,
        spendWithYourself: SelfStatistics?,
    ) {
        // The new-member spec is rebuilt from the new members and the previous spec, together with
        // the current add-by-invite setting.
        val addByInvite = settingsManager.getAddByInvite()
        (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
            _uiState.tryEmit(
                state.copy(
                    state.data.copy(
                        spendWithYourself = spendWithYourself,
                        selectedRange = range,
                        members = members,
                        membersStatistics = membersStatistics,
                        newMemberSpec = getNewMemberSpec(
                            members,
                            state.data.newMemberSpec,
                            addByInvite
                        ),
                        enterCodeResultEvent = enterCodeEvent
                            ?: state.data.enterCodeResultEvent,
                        inviteCodeResult = inviteCodeResult,
                        errorEvent = errorEvent
                    )
                )
            )
        }
    }

    /**
     * Contacts are fetched at most once; later calls reuse the cached list and only reopen the
     * sheet.
     */
    fun loadContacts() {
        viewModelScope.launch {
            val currentState = _uiState.value.ifSuccess ?: return@launch
            val contacts = currentState.contacts ?: contactsSource.loadContacts().toImmutableList()
            _uiState.emit(
                UiState.Success(
                    currentState.copy(
                        openContactsSheet = true,
                        contacts = contacts
                    )
                )
            )
        }
    }

    /**
     * Only closes the sheet; the loaded contacts stay cached for the next loadContacts.
     */
    fun openContactsSheetConsumed() {
        viewModelScope.launch {
            _uiState.value.ifSuccess?.let { currentState ->
                _uiState.emit(
                    UiState.Success(
                        currentState.copy(
                            openContactsSheet = false
                        )
                    )
                )
            }
        }
    }

    fun onEnterCode(code: String, user: SimpleUser) {
        viewModelScope.launch {
            val accepted = usersRepository.acceptRequest(code, user)
            // accepted is a nullable Boolean: null leaves the enter-code event consumed and reports
            // an unknown error, while true or false triggers the event with that outcome.
            reloadMembers(
                enterCodeEvent = if (accepted == null) {
                    consumed()
                } else {
                    triggered(accepted) ?: consumed()
                },
                inviteCodeResult = if (accepted == true) {
                    // The invite result is built from the entered user, with isJoinWithCode true
                    // and its event already triggered so the UI shows it at once.
                    InviteCodeResult(
                        avatarIcon = user.icon,
                        memberName = user.name,
                        isJoinWithCode = true,
                        event = triggered
                    )
                } else {
                    null
                },
                error = accepted.takeNullOrIfNullValue(AppUnknownError())
            )
        }
    }

    fun onEnterCodeEventConsumed() {
        updateEnterCodeEvent(consumed())
    }

    /**
     * Changes only the enter-code event and leaves every other field as it is.
     */
    private fun updateEnterCodeEvent(event: StateEventWithContent<Boolean>) {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(
                    it.data.copy(
                        enterCodeResultEvent = event
                    )
                )
            )
        }
    }

    /**
     * A null inviteCodeResult keeps the current one rather than clearing it.
     */
    private fun updateInvitationCodeEvent(
        event: StateEventWithContent<ShareCodeInfo>,
        inviteCodeResult: InviteCodeResult? = null,
    ) {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(
                    it.data.copy(
                        invitationCodeEvent = event,
                        inviteCodeResult = inviteCodeResult ?: it.data.inviteCodeResult
                    )
                )
            )
        }
    }

    /**
     * Because null is passed, the stored inviteCodeResult survives; only the share event is reset.
     */
    fun invitationCodeEventConsumed() {
        updateInvitationCodeEvent(consumed(), null)
    }

    /**
     * Resets only the event inside the invite result and keeps its avatar and name; a missing
     * result stays null.
     */
    fun invitationCodeResultEventConsumed() {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(
                    it.data.copy(
                        inviteCodeResult = it.data.inviteCodeResult?.copy(
                            event = consumed
                        )
                    )
                )
            )
        }
    }

    /**
     * The phone is optional and is sent as its full number when present.
     */
    fun sendInvitationCode(user: SimpleUser, phone: PhoneNumberInfo?, template: FamilyMemberTemplate?) {
        log.i("sendInvitationCode: user = $user, phone = $phone")
        viewModelScope.launch {
            val result = usersRepository.createRequest(
                request = CreateMemberRequest(
                    avatarIconId = user.icon.id,
                    name = user.name,
                    phone = phone?.fullNumber
                )
            )
            // The reload must run before the share event is set. reloadMembers stores
            // inviteCodeResult as null, so calling it afterwards would wipe the invite result set
            // below.
            reloadMembers(
                error = result.takeNullOrIfNullValue(AppUnknownError())
            )
            // After a failed request the members are still reloaded with an error, but no share
            // event is raised.
            if (result == null) {
                log.e("addFamilyMember invalid result: $result")
                return@launch
            }
            updateInvitationCodeEvent(result, skipPhone = false)
        }
    }

    /**
     * Builds the share payload from a stored request. A blank phone is dropped, skipPhone drops
     * any phone, and a null name becomes an empty string. The invite result is stored with its
     * event consumed, so only the share event fires here.
     */
    private fun updateInvitationCodeEvent(result: MemberRequest, skipPhone: Boolean = false) {
            val code = result.code
            updateInvitationCodeEvent(
                triggered(
                    ShareCodeInfo(
                        code = code,
                        phoneNumber = result.phone?.takeIf { !skipPhone && it.isNotBlank() },
                        name = result.name ?: ""
                    )
                ),
                inviteCodeResult = InviteCodeResult(
                    avatarIcon = result.avatarIcon,
                    memberName = result.name ?: "",
                    isJoinWithCode = false,
                    event = consumed
                )
            )

    }

    /**
     * On an error list the previous waitingForConfirms are kept. If none were loaded before, the
     * returned list is stored as it is. errorEvent is always overwritten with the value
     * getErrorEvent returns.
     */
    fun loadWaitingForConfirmations() {
        viewModelScope.launch {
            val requests = usersRepository.loadRequests()
            val errorEvent = requests.getErrorEvent()
            val waitingForConfirms = if (requests.isErrorList()) {
                //error - set prev value
                _uiState.value.ifSuccess?.waitingForConfirms
            } else {
                requests.toImmutableList()
            }
            (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
                _uiState.tryEmit(
                    state.copy(
                        state.data.copy(
                            waitingForConfirms = waitingForConfirms
                                ?: requests.toImmutableList(),
                            errorEvent = errorEvent
                        )
                    )
                )
            }
        }
    }

    /**
     * Without members there is nothing to aggregate, so a full reload with the new range is done
     * instead.
     */
    fun onRangeChange(range: StatisticsRange) {
        viewModelScope.launch {
            val currentState = uiState.value.ifSuccess ?: return@launch
            if (currentState.members.isEmpty()) {
                reloadMembers(range = range)
                return@launch
            }
            val statistics =
                usersRepository.aggregatedStatistics(currentState.members, range)

            // On failure the old range and statistics stay selected; only the error event is
            // raised, built the same way init builds it for a failed load.
            if (statistics.isLoadStatisticsError()) {
                (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
                    _uiState.tryEmit(
                        state.copy(
                            state.data.copy(
                                errorEvent = false.generateEventErrorIfFalse()
                            )
                        )
                    )
                }
                return@launch
            }
            (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
                _uiState.tryEmit(
                    state.copy(
                        state.data.copy(
                            selectedRange = range,
                            membersStatistics = statistics.toImmutableList()
                        )
                    )
                )
            }
        }
    }

    /**
     * Clears the error event so it is not shown again on recomposition.
     */
    fun onAppErrorConsumed() {
        (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
            _uiState.tryEmit(
                state.copy(
                    state.data.copy(
                        errorEvent = consumed()
                    )
                )
            )
        }
    }

    /**
     * Re-shares an existing request without a network call and leaves out its phone number.
     */
    fun repeatSendCode(memberRequest: MemberRequest) {
        updateInvitationCodeEvent(memberRequest, skipPhone = true)
    }

    /**
     * Never fetches anything. If no self statistics are held, this returns from the whole method
     * and the field stays null until reloadMembers loads it.
     */
    fun refreshSelfStatistics() {
        (_uiState.value as? UiState.Success<StatisticsUiState>)?.let { state ->
            val spendWithYourself = state.data.spendWithYourself ?: return
            _uiState.tryEmit(
                state.copy(
                    state.data.copy(
                        spendWithYourself = spendWithYourself.updatedCopy
                    )
                )
            )
        }
    }

}

/**
 * Members first, then requests (see MembersAndRequestsResult.getList).
 */
private val MembersAndRequestsResult.list: ImmutableList<MemberOrRequest>
    get() = getList()
