/*
 * Drives the profile screen from one state flow that starts as Loading and becomes Success once
 * init has loaded members, requests, my own user and settings. After that, each action copies the
 * current Success data and emits the copy, and most state updates are skipped while the state is
 * still Loading. Reloads go through reloadMembers, which either refetches the list or swaps in
 * only my user, then picks the error event. reloadMembersEmitState then keeps the selection and
 * earlier invite results. One-shot UI signals are set to triggered and reset to consumed by the
 * matching ...Consumed calls, and notifications flow as paged data into a separate state flow.
 */
package com.galnero.my.family.ui.screens

import android.os.Build
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galnero.my.family.data.auth.SessionManager
import com.galnero.my.family.data.local.contact.ContactsSource
import com.galnero.my.family.data.local.country.CountriesSource
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.remote.retrofit.data.CreateMemberRequest
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.remote.retrofit.data.batteryPercentOrDefault
import com.galnero.my.family.data.remote.retrofit.data.key
import com.galnero.my.family.data.remote.retrofit.data.lastLocation
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.data.repository.AccountRepository
import com.galnero.my.family.data.repository.NotificationsRepository
import com.galnero.my.family.data.repository.UsersRepository
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.domain.model.InviteCodeResult
import com.galnero.my.family.domain.model.KidBlockInfo
import com.galnero.my.family.domain.model.LastLocationMsg
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.MemberOrRequestsResult
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.ShareCodeInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.domain.model.errorEvent
import com.galnero.my.family.domain.model.generateEventErrorIfFalse
import com.galnero.my.family.domain.model.isErrorList
import com.galnero.my.family.domain.model.toSoundStatus
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.base.events.Events
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.allLocations
import com.galnero.my.family.util.isTriggered
import com.galnero.my.family.util.takeNullOrIfNullValue
import com.galnero.my.family.util.tickerFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ViewModel for Profile Screen.
 *
 * Features:
 * - Load and display family members and requests
 * - Manage map mode and selected users
 * - Handle enter code flow
 * - Load contacts for invite
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    internal val usersRepository: UsersRepository,
    internal val accountRepository: AccountRepository,
    countriesSource: CountriesSource,
    contactsSource: ContactsSource,
    private val notificationsRepository: NotificationsRepository,
    private val settingsManager: SettingsManager,
    private val sessionManager: SessionManager,
) : AddMemberViewModel(countriesSource, contactsSource) {

    /**
     * Built from tickerFlow with a 10-second period on viewModelScope; refreshMembers is the
     * matching full reload, which reports its errors as low priority.
     */
    val refreshMembersFlow = tickerFlow(10.seconds, viewModelScope)
    val refreshMeIfSelectedFlow = tickerFlow(1.seconds, viewModelScope)

    // region UI States
    internal val _uiState = MutableStateFlow<UiState<ProfileUiState>>(
        value = UiState.Loading,
    )
    /**
     * Read-only view of the screen state; writes go through _uiState, which is internal so the
     * event and notification collectors built with this view model can reach it.
     */
    val uiState: StateFlow<UiState<ProfileUiState>> = _uiState.asStateFlow()

    // endregion

    // region Notifications

    internal val _notificationsState = MutableStateFlow(value = PagingData.empty<FmlyNotification>())
    /**
     * Starts as empty paging data until loadNotifications begins collecting the repository's
     * pages.
     */
    val notificationsState: StateFlow<PagingData<FmlyNotification>> = _notificationsState
    // endregion


    // region Actions
    init {
        // Load initial data
        viewModelScope.launch {
            // The first load always checks exact coordinates; later full reloads pass
            // skipMemberRequests as this flag instead.
            val result = loadUsers(checkExactCoordinates = true)
            val settings = settingsManager.getValue()
            val addMemberByInvite = settingsManager.getAddByInvite()
            val shouldAskBackgroundLocation = shouldAskBackgroundLocation()
            log.i("rateDialogShown from settings: ${settings.rateDialogShown}")
            val users = result.allUsersList
            // The initial selection is the last entry of the combined list, and last() needs that
            // list to be non-empty.
            val selectedUser = users.last()

            val settingsMapMode = settingsManager.getMapMode()

            // Error event taken from the load result without the lowPriority flag that periodic
            // reloads pass.
            val error = result.errorEvent()

            // Starting from the second app launch
            val showAddDialog = settings.openCount > 1
            // Worked case: addMemberByInvite false and a list of one entry gives true, so the
            // add-member flow opens; two entries or addByInvite true gives false.
            val openAddMember = calcOpenAddMemberOnScreenStart(users, addMemberByInvite)
            // The battery prompt is only asked while location sharing is on and it has not been
            // asked before, and it is held back when the add-member flow opens, so both never fire
            // on the same start.
            val askBatteryOptimization =
                settings.locationSharing && !settings.askedBatteryOptimization && !openAddMember

            // First Success emit; until it happens, the ifSuccess guards in the other methods make
            // them return without changing anything.
            _uiState.emit(
                UiState.Success(
                    ProfileUiState(
                        users = users,
                        usersResult = result,
                        selectedUser = selectedUser,
                        newMemberSpec = getNewMemberSpec(
                            users = users,
                            addMemberByInvite = addMemberByInvite,
                        ),
                        mapMode = settingsMapMode,
                        locationSharing = settings.locationSharing,
                        showNotifications = settings.showNotifications,
                        askBackgroundLocation = shouldAskBackgroundLocation,
                        kidBlockInfo = getKidInfo(selectedUser),
                        openAddMemberOnScreenStart = openAddMember,
                        rateDialogShown = settings.rateDialogShown,
                        errorEvent = error,
                        openPaymentOnSecondStart = if (showAddDialog) triggered else consumed,
                        askBatteryOptimization = if (askBatteryOptimization) triggered else consumed,
                    ),
                ),
            )
        }

        // Listen for app events
        viewModelScope.launch {
            // Runs in its own coroutine beside the initial load, so app events can arrive while
            // the state is still Loading; the collector gets this view model to act on.
            Events.appEvent.collect(ProfileViewModelEventCollector(this@ProfileViewModel))
        }
    }

    /**
     * Full reload that refetches member requests too; errors from it are reported as low priority.
     */
    fun refreshMembers() {
        viewModelScope.launch {
            reloadMembers(lowPriorityError = true, skipMemberRequests = false)
        }
    }

    /**
     * Partial reload: passing replaceOnlyMe makes reloadMembers keep the current list and reload
     * only my own user.
     */
    fun refreshMyUserIfSelected() {
        viewModelScope.launch {
            val state = _uiState.value.ifSuccess ?: return@launch //Skip update me if not loaded yet
            val me = state.usersResult.me
            if (state.selectedUser == me) {
                // Update ONLY if me is selected
                reloadMembers(replaceOnlyMe = me.user, lowPriorityError = true)
            }
        }
    }

    /**
     * Builds the info block for the selection; a FamilyMember uses its own member data and id, my
     * user reads sound and battery from accountRepository with a null memberId, and any other
     * MemberOrRequest gets null.
     */
    private fun getKidInfo(selectedUser: MemberOrRequest): KidBlockInfo? {
        return when (selectedUser) {
            is FamilyMember -> {
                KidBlockInfo(
                    infoMsg = LastLocationMsg.createMsg(
                        memberName = selectedUser.name,
                        lastLocation = selectedUser.lastLocation,
                    ),
                    soundStatus = selectedUser.memberUser.soundMode.toSoundStatus(),
                    batteryPercent = selectedUser.memberUser.batteryPercentOrDefault,
                    memberId = selectedUser.id,
                )
            }

            is MyUser -> {
                // For my own entry, sound mode and battery come from accountRepository rather than
                // from the list data, and memberId stays null.
                KidBlockInfo(
                    infoMsg = LastLocationMsg.createMsg(
                        memberName = selectedUser.name,
                        lastLocation = selectedUser.lastLocation,
                    ),
                    soundStatus = accountRepository.getSoundMode(),
                    batteryPercent = accountRepository.getBatteryPercent(),
                    memberId = null,
                )
            }

            else -> null
        }
    }

    /**
     * Whether the add member flow is opened on screen start.
     * This logic is calculated only ONCE during screen loading
     */
    private fun calcOpenAddMemberOnScreenStart(
        users: List<MemberOrRequest>,
        addMemberByInvite: Boolean,
    ): Boolean {
        // Runs once from init; later reloads keep the openAddMemberOnScreenStart value through
        // copy().
        log.i("calcOpenAddMemberOnScreenStart: users.size = ${users.size}")
        return !addMemberByInvite && users.size == 1
    }

    /**
     * Combines the member and request list from usersRepository with my user, which comes from
     * cachedMe when given and is loaded otherwise.
     */
    private suspend fun loadUsers(
        cachedMe: MyUser? = null,
        cachedRequests: ImmutableList<MemberRequest>? = null,
        checkExactCoordinates: Boolean,
    ): MemberOrRequestsResult {
        val list = usersRepository.loadMembersAndRequests(
            cachedRequests = cachedRequests,
            checkExactCoordinates = checkExactCoordinates,
        )
        return MemberOrRequestsResult(
            me = cachedMe ?: accountRepository.loadMyUser(),
            list = list,
        )
    }

    /**
     * Shared reload path for periodic refreshes, code entry, invite sending and adding members.
     * Each optional argument either steers what is loaded or is passed on to the emitted state.
     */
    internal suspend fun reloadMembers(
        skipMemberRequests: Boolean = false,
        replaceOnlyMe: User? = null,
        enterCodeEvent: StateEventWithContent<Boolean>? = null,
        inviteCodeResult: InviteCodeResult? = null,
        error: AppErrorType? = null,
        lowPriorityError: Boolean? = null,
    ) {
        log.i("reloadMembers:  skipMemberRequests=$skipMemberRequests, replaceOnlyMe=$replaceOnlyMe")
        // With replaceOnlyMe and a Success state, the old result is kept and only me is reloaded;
        // in every other case this is null and a full load follows.
        val oldUsersResult = replaceOnlyMe?.let {
            val oldState = _uiState.value.ifSuccess
            oldState?.usersResult?.let { old ->
                //Update only me
                old.copy(me = accountRepository.loadMyUser(replaceOnlyMe))
            }
        }

        // Cached requests are reused only when member requests are skipped
        val cachedRequests = if (skipMemberRequests) {
            _uiState.value.ifSuccess?.usersResult?.list?.getCachedRequests()
        } else {
            null
        }
        // checkExactCoordinates follows skipMemberRequests: refreshMembers passes false and loads
        // without the exact check, while a call with skipMemberRequests true reuses the cached
        // requests and checks coordinates.
        var usersResult = oldUsersResult ?: loadUsers(
            cachedRequests = cachedRequests,
            checkExactCoordinates = skipMemberRequests,
        )

        // lowPriorityError stays null for user-driven reloads and is true only for the
        // timer-driven ones.
        var errorStateEvent = usersResult.errorEvent(lowPriority = lowPriorityError)
        if (errorStateEvent.isTriggered) {
            // Keep old usersResult if error occurs, to not lose the old list
            usersResult = _uiState.value.ifSuccess?.usersResult ?: usersResult
        }
        // Update error event on API error, even if it is low-priority error
        error?.let { triggered(it) }?.let {
            // An explicit error replaces the computed event, but the old list is restored only
            // when the computed event triggered. For example, onEnterCode passing AppUnknownError
            // after a good reload still shows the new list with the error.
            errorStateEvent = it
        }
        reloadMembersEmitState(
            usersResult = usersResult,
            enterCodeEvent = enterCodeEvent,
            inviteCodeResult = inviteCodeResult,
            errorEvent = errorStateEvent,
        )
    }

    /**
     * Emits the reloaded data onto the latest Success state and keeps the selected entry.
     */
    private suspend fun reloadMembersEmitState(
        usersResult: MemberOrRequestsResult,
        enterCodeEvent: StateEventWithContent<Boolean>?,
        inviteCodeResult: InviteCodeResult?,
        errorEvent: StateEventWithContent<AppErrorType>,
    ) {
        val users = usersResult.allUsersList

        val addMemberByInvite = settingsManager.getAddByInvite()

        // Reads _uiState.value only after the suspending loads, so changes made meanwhile, such as
        // addFamilyMember's searching fields, are kept. The selection is matched by key, and it
        // falls back to the first user when the old entry is gone.
        _uiState.value.ifSuccess?.let { oldUiState ->
            val selectedUser = findSelectedUser(
                oldSelectedUser = oldUiState.selectedUser,
                users = users,
            )
            // A null inviteCodeResult or enterCodeEvent keeps the previous one, so periodic reloads
            // keep the result the send-code result sheet shows. Nothing is emitted unless
            // the state is already Success, so a reload finishing before init is dropped.
            _uiState.tryEmit(
                UiState.Success(
                    data = oldUiState.copy(
                        users = users,
                        usersResult = usersResult,
                        selectedUser = selectedUser,
                        newMemberSpec = getNewMemberSpec(
                            cached = oldUiState.newMemberSpec,
                            users = users,
                            addMemberByInvite = addMemberByInvite,
                        ),
                        enterCodeResultEvent = enterCodeEvent
                            ?: oldUiState.enterCodeResultEvent,
                        kidBlockInfo = getKidInfo(selectedUser),
                        inviteCodeResult = inviteCodeResult ?: oldUiState.inviteCodeResult,
                        errorEvent = errorEvent,
                    ),
                ),
            )
        }
    }

    /**
     * Find updated version of selected member after reload or the first user
     */
    private fun findSelectedUser(
        oldSelectedUser: MemberOrRequest,
        users: List<MemberOrRequest>,
    ): MemberOrRequest = users.find { it.key == oldSelectedUser.key } ?: users.first()

    /**
     * Contacts are loaded once and then kept in state; later calls reuse them and only reopen the
     * sheet.
     */
    fun loadContacts() {
        viewModelScope.launch {
            val oldUiState = _uiState.value.ifSuccess ?: return@launch
            val contacts = oldUiState.contacts ?: contactsSource.loadContacts().toImmutableList()
            _uiState.emit(
                UiState.Success(
                    oldUiState.copy(
                        contacts = contacts,
                        openContactsSheet = true,
                    ),
                ),
            )
        }
    }

    /**
     * Clears the openContactsSheet flag that loadContacts sets; until this is called, the flag
     * stays true in every copied state.
     */
    fun openContactsSheetConsumed() {
        viewModelScope.launch {
            val oldUiState = _uiState.value.ifSuccess ?: return@launch
            _uiState.emit(UiState.Success(oldUiState.copy(openContactsSheet = false)))
        }
    }

    /**
     * accepted is tri-state. true gives triggered(true) and a join result for the sheet, and false
     * gives triggered(false) with the previous invite result kept. null gives consumed(), which
     * clears any pending enter-code event.
     */
    fun onEnterCode(code: String, user: SimpleUser) {
        viewModelScope.launch {
            val accepted = usersRepository.acceptRequest(code, user)
            reloadMembers(enterCodeEvent = accepted?.let { triggered(it) } ?: consumed(), inviteCodeResult =
                if (accepted == true) InviteCodeResult(
                    avatarIcon = user.icon,
                    memberName = user.name,
                    isJoinWithCode = true,
                    event = triggered,
                ) else null, error = accepted.takeNullOrIfNullValue(AppUnknownError()))
        }
    }

    /**
     * Resets the enter-code event after the screen has shown it; periodic reloads would otherwise
     * keep it, because they pass a null event.
     */
    fun onEnterCodeEventConsumed() {
        updateEnterCodeEvent(event = consumed())
    }

    /**
     * Writes only the enter-code event onto the current Success data and leaves everything else
     * unchanged.
     */
    private fun updateEnterCodeEvent(event: StateEventWithContent<Boolean>) {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(data = it.data.copy(enterCodeResultEvent = event)),
            )
        }
    }

    /**
     * A null inviteCodeResult keeps the stored one, so consuming the invitation event in
     * invitationCodeEventConsumed leaves the result sheet data in place.
     */
    private fun updateInvitationCodeEvent(
        event: StateEventWithContent<ShareCodeInfo>,
        inviteCodeResult: InviteCodeResult? = null,
    ) {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.data.copy(
                        invitationCodeEvent = event,
                        inviteCodeResult = inviteCodeResult ?: it.data.inviteCodeResult,
                    ),
                ),
            )
        }
    }

    /**
     * Synchronous update; MutableStateFlow.tryEmit always succeeds, so no coroutine is needed.
     */
    fun consumeOpenAddMemberOnScreenStart() {
        val oldState = _uiState.value.ifSuccess ?: return
        _uiState.tryEmit(
            UiState.Success(
                data = oldState.copy(
                    openAddMemberOnScreenStart = false,
                ),
            ),
        )
    }

    fun invitationCodeEventConsumed() {
        updateInvitationCodeEvent(event = consumed())
    }

    /**
     * Keeps the invite result but marks its event consumed; if there is no result, it stays null.
     */
    fun invitationCodeResultEventConsumed() {
        _uiState.value.takeIfSuccess {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.data.copy(
                        inviteCodeResult = it.data.inviteCodeResult?.copy(event = consumed),
                    ),
                ),
            )
        }
    }

    /**
     * Creates the request, reloads with an error only when creation failed, and then publishes the
     * share event for a non-null result.
     */
    fun sendInvitationCode(user: SimpleUser, phone: PhoneNumberInfo?) {
        log.i("sendInvitationCode: user = $user, phone = $phone")
        viewModelScope.launch {
            val result = usersRepository.createRequest(
                CreateMemberRequest(
                    user = user,
                    phone = phone,
                ),
            )
            // Reload runs before the share event; reloadMembersEmitState keeps the inviteCodeResult
            // set by generateShareInviteCodeEvent, as its argument is null here.
            reloadMembers(error = result.takeNullOrIfNullValue(AppUnknownError()))
            if (result == null) {
                log.e("addFamilyMember invalid result: $result")
                // Error already handled by reloadMembers above
            } else {
                generateShareInviteCodeEvent(result)
            }
        }
    }

    /**
     * skipPhone drops the phone from the share info; a blank phone is also turned into null. The
     * result event starts consumed and with isJoinWithCode = false.
     */
    private fun generateShareInviteCodeEvent(result: MemberRequest, skipPhone: Boolean = false) {
        // Both the share event and the invite result change in one emit, so collectors never see
        // one without the other.
        updateInvitationCodeEvent(
            event = triggered(
                ShareCodeInfo(
                    code = result.code,
                    phoneNumber = if (skipPhone) null else result.phone?.ifBlank { null },
                    name = result.name.orEmpty(),
                ),
            ),
            inviteCodeResult = InviteCodeResult(
                avatarIcon = result.avatarIcon,
                memberName = result.name.orEmpty(),
                isJoinWithCode = false,
                event = consumed,
            ),
        )
    }

    /**
     * Refreshes only the waiting-for-confirmation requests, not the whole member list.
     */
    fun loadWaitingForConfirmations() {
        viewModelScope.launch {
            val result =
                usersRepository.loadRequests()
            val error = result.errorEvent
            // On an error list, the previously shown requests are kept; if there were none, the
            // returned result is stored as it is.
            val oldRequests: ImmutableList<MemberRequest>? =
                result.takeIf { it.isErrorList() }?.let { _uiState.value.ifSuccess?.waitingForConfirms }

            _uiState.value.ifSuccess?.let {
                _uiState.tryEmit(
                    UiState.Success(
                        data = it.copy(
                            waitingForConfirms = oldRequests ?: result.toImmutableList(),
                            errorEvent = error,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Asks for a member by name, icon and full phone number, then opens the searching-member view
     * and reloads.
     */
    fun addFamilyMember(
        user: SimpleUser,
        phone: PhoneNumberInfo,
    ) {
        log.i("addFamilyMember: user = $user, phone = $phone")
        viewModelScope.launch {
            val result = usersRepository.createRequest(
                CreateMemberRequest(
                    name = user.name, avatarIconId = user.icon.id,
                    phone = phone.fullNumber,
                ),
            )
            if (result == null) {
                log.e("addFamilyMember invalid result: $result")
                _uiState.value.ifSuccess?.let {
                    _uiState.tryEmit(
                        UiState.Success(
                            data = it.copy(
                                errorEvent = triggered(
                                    AppUnknownError(),
                                ),
                            ),
                        ),
                    )
                }
            } else {
                val country = phone.country
                // emit is false so the addByInvite change and the searching fields below reach the
                // screen in a single emit.
                val newState = addByInviteConsumed(emit = false)
                newState?.let {
                    val lastLocation = newState.selectedUser.lastLocation
                    // Worked case: a selected user with a last location gives a one-item list, and
                    // one without gives every location of the phone's country.
                    val locations =
                        lastLocation?.let { location -> persistentListOf(location) } ?: country.allLocations
                    _uiState.value.ifSuccess?.let {
                        _uiState.tryEmit(
                            UiState.Success(
                                data = newState.copy(
                                    searchingMember = result,
                                    openSearchingMemberEvent = triggered(locations),
                                ),
                            ),
                        )
                    }
                }
                // The reload copies the current state, so searchingMember and
                // openSearchingMemberEvent set just above survive it.
                reloadMembers()
            }
        }
    }

    /**
     * The settings write is launched and not awaited, while the copied state is built at once. The
     * copy is returned, and it is emitted only when emit is true. It returns null when the state
     * is not Success, but the setting is still written.
     */
    fun addByInviteConsumed(emit: Boolean = true): ProfileUiState? {
        viewModelScope.launch {
            settingsManager.updateAddMemberByInvite(true)
        }
        val newState = _uiState.value.ifSuccess?.let {
            it.copy(
                newMemberSpec = it.newMemberSpec.copy(
                    addByInvite = true,
                ),
            )
        }
        if (newState != null && emit) {
            _uiState.tryEmit(
                UiState.Success(
                    data = newState,
                ),
            )
        }
        return newState
    }

    fun openSearchingMemberConsumed() {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.copy(
                        openSearchingMemberEvent = consumed(),
                    ),
                ),
            )
        }
    }

    /**
     * cachedIn on viewModelScope keeps loaded pages for the view model's lifetime, and
     * distinctUntilChanged drops repeated equal PagingData emissions before caching.
     */
    fun loadNotifications() {
        viewModelScope.launch {
            notificationsRepository
                .getNotifications()
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect(ProfileViewModelNotificationsCollector(this@ProfileViewModel))
        }
    }

    /**
     * The map mode is shown immediately, while saving it runs in a separate coroutine without
     * being awaited.
     */
    fun changeMapMode(mapMode: MapMode) {
        viewModelScope.launch {
            settingsManager.updateMapMode(mapMode)
        }
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(UiState.Success(data = it.copy(mapMode = mapMode)))
        }
    }

    /**
     * Also recomputes kidBlockInfo, which becomes null when the new selection is neither a
     * FamilyMember nor my user.
     */
    fun onSelectUser(memberOrRequest: MemberOrRequest) {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.copy(
                        selectedUser = memberOrRequest,
                        kidBlockInfo = getKidInfo(memberOrRequest),
                    ),
                ),
            )
        }
    }

    /**
     * The state takes the value read back from settings after the write rather than the argument,
     * so the screen shows what was stored.
     */
    fun onChangeLocationSharing(locationSharing: Boolean) {
        viewModelScope.launch {
            settingsManager.updateLocationSharing(locationSharing)
            _uiState.value.ifSuccess?.let {
                _uiState.tryEmit(
                    UiState.Success(
                        data = it.copy(
                            locationSharing = settingsManager.locationSharing.first(),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Same write-then-read-back order as onChangeLocationSharing, applied to the notifications
     * switch.
     */
    fun onChangeNotifications(checked: Boolean) {
        viewModelScope.launch {
            settingsManager.updateShowNotifications(checked)
            _uiState.value.ifSuccess?.let {
                _uiState.tryEmit(
                    UiState.Success(
                        data = it.copy(
                            showNotifications = settingsManager.showNotifications.first(),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * @param canceled: true - user pressed "Cancel" button on system dialog, asks again on next app
     * start, false - user clicked "OK", do not ask again.
     */
    fun askBackgroundLocationConsumed(canceled: Boolean) {
        // The prompt flag is cleared in both cases, so it is not asked again in this session.
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(UiState.Success(data = it.copy(askBackgroundLocation = false)))
        }
        if (!canceled) {
            viewModelScope.launch {
                // Only a confirmed dialog is saved to settings, which keeps a canceled one
                // eligible on the next start.
                settingsManager.update(ProfileViewModelAskBackgroundLocationConsumed)
            }
        }
    }

    private suspend fun shouldAskBackgroundLocation(): Boolean {
        // Below Android 10 (API Q) there is nothing to ask, so the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        // Ask for background location starting from the second app launch
        val settings = settingsManager.getValue()
        // Worked case: openCount 1 gives false; openCount 2 with askedBackgroundLocation false
        // gives true, and with it true gives false.
        return if (settings.openCount > 1) !settings.askedBackgroundLocation else false
    }

    fun consumeRateDialogShown() {
        viewModelScope.launch {
            // The setting is saved before the state changes, and both happen in the same
            // coroutine.
            settingsManager.update(ProfileViewModelConsumeRateDialogShown)
            _uiState.value.ifSuccess?.let {
                _uiState.tryEmit(UiState.Success(data = it.copy(rateDialogShown = true)))
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            // Location sharing is switched off before the delete call, whatever the result turns
            // out to be.
            settingsManager.updateLocationSharing(false)
            val success = accountRepository.deleteUser()
            // A plain let on a nullable value, so the token is cleared on success even when the
            // state is not Success; only the emits need oldState.
            _uiState.value.ifSuccess.let { oldState ->
                if (success) {
                    sessionManager.accessToken = null
                    if (oldState != null) {
                        _uiState.tryEmit(
                            UiState.Success(
                                data = oldState.copy(
                                    restartEvent = triggered,
                                ),
                            ),
                        )
                    }
                } else {
                    if (oldState != null) {
                        _uiState.tryEmit(
                            UiState.Success(
                                data = oldState.copy(
                                    errorEvent = triggered(
                                        AppUnknownError(),
                                    ),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Replays the share event for the request stored by addFamilyMember, this time with its phone
     * number included.
     */
    fun onAfterSearchingMember() {
        (_uiState.value.ifSuccess?.searchingMember)?.let {
            generateShareInviteCodeEvent(it)
        }
    }

    fun rename(memberOrRequest: MemberOrRequest) {
        viewModelScope.launch {
            renameMember(memberOrRequest)
        }
    }

    fun delete(memberOrRequest: MemberOrRequest) {
        viewModelScope.launch {
            deleteMember(memberOrRequest)
        }
    }

    /**
     * The refresh event is triggered whether or not the delete succeeded, and the result only
     * decides the error event.
     */
    fun deleteNotification(notification: FmlyNotification) {
        viewModelScope.launch {
            val success = notificationsRepository.deleteNotification(notification.id)
            _uiState.value.ifSuccess?.let {
                _uiState.tryEmit(
                    UiState.Success(
                        data = it.copy(
                            refreshNotificationsEvent = triggered,
                            errorEvent = success.generateEventErrorIfFalse(),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Resets the refresh trigger so that later copies of the state do not carry it again.
     */
    fun refreshNotificationsEventConsumed() {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.copy(
                        refreshNotificationsEvent = consumed,
                    ),
                ),
            )
        }
    }

    /**
     * Resets the error event; reloads and actions set it again when a new error occurs.
     */
    fun onAppErrorConsumed() {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(UiState.Success(data = it.copy(errorEvent = consumed())))
        }
    }

    fun repeatSendCode(memberRequest: MemberRequest) {
        log.i("repeatSendCode: $memberRequest")
        // Repeats the share for an existing request without its phone number, unlike
        // onAfterSearchingMember.
        generateShareInviteCodeEvent(memberRequest, skipPhone = true)
    }

    /**
     * Resets the payment trigger that init sets on the second and later app starts.
     */
    fun consumeOpenPaymentOnSecondStart() {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.copy(
                        openPaymentOnSecondStart = consumed,
                    ),
                ),
            )
        }
    }

    /**
     * Clears only the UI trigger; the persistent flag is written by refreshBatteryOptimization.
     */
    fun askBatteryOptimizationConsumed() {
        _uiState.value.ifSuccess?.let {
            _uiState.tryEmit(
                UiState.Success(
                    data = it.copy(
                        askBatteryOptimization = consumed,
                    ),
                ),
            )
        }
    }

    fun refreshBatteryOptimization(value: Boolean) {
        viewModelScope.launch {
            // Marks the prompt as asked, so later launches no longer trigger
            // askBatteryOptimization.
            settingsManager.update(ProfileViewModelRefreshBatteryOptimization)
        }
        log.i("refreshBatteryOptimization: value = $value")
    }

    // endregion
}

/**
 * Top-level internal logger, so every method above and other files in the module share this one
 * log.
 */
internal val log = AppLogger(ProfileViewModel::class)
