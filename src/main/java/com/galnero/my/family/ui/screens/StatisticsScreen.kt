/*
 * Shows the statistics tab and drives its bottom sheets. The outer composable waits for both
 * states, turns a ticker into self-statistics refreshes, and wraps view model methods in callback
 * objects. The inner composable owns the sheet state: the current sheet type, the scaffold state,
 * the picker flags, country, phone number, template and tapped request. It defines openSheet,
 * closeSheet and openPaymentIfNeed and hands the same state holders to both the sheet content and
 * the main content, so a tap in the content decides what the sheet shows. StatisticsSheetLayout
 * picks the sheet by type, and StatisticsScreenContent draws the statistics themselves.
 */
package com.galnero.my.family.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.domain.model.MemberStatistics
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.domain.model.StatisticsRange
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.domain.model.titleStringId
import com.galnero.my.family.ui.MainNavigationBar
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.components.AppErrorAlert
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.components.util.sendInviteCodeByLauncher
import com.galnero.my.family.ui.modal.AddMemberBottomSheet
import com.galnero.my.family.ui.modal.InviteMemberBottomSheet
import com.galnero.my.family.ui.modal.JoinWithCodeBottomSheet
import com.galnero.my.family.ui.modal.JoinWithCodeResultBottomSheet
import com.galnero.my.family.ui.modal.SendInvitationCodeBottomSheet
import com.galnero.my.family.ui.modal.SendInviteCodeResultBottomSheet
import com.galnero.my.family.ui.modal.WaitingForConfirmsBottomSheet
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.ui.navigation.MainNavScreenContent
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.NoIndication
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId
import de.belraria.composestateevents.EventEffect
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

/**
 * Statistics tab. Nothing is drawn until both the main state and the statistics state are loaded;
 * the "time with yourself" value is advanced every second from the view model's ticker.
 */
@Composable
fun StatisticsScreen(
    navController: NavHostController,
    mainUiState: UiState<MainUiState>,
    menuNavigate: (AppDestinations) -> Unit,
    viewModel: StatisticsViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so the effect starts once when the screen enters composition and is disposed
    // when it leaves, not on every recomposition.
    DisposableEffect(Unit, StatisticsScreenDisposeEffect)
    // A null here is treated as not loaded by the check below.
    val mainState = mainUiState.ifSuccess
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // stopped.
    val statisticsState by viewModel.uiState.collectAsStateWithLifecycle()
    val uiState = statisticsState.ifSuccess
    if (mainState != null && uiState != null) {
        // Collected with the lifecycle too, so ticks stop arriving while the screen is in the
        // background; 0L is the value until the first emission.
        val refreshTick by viewModel.refreshSelfStatisticsFlow.collectAsStateWithLifecycle(0L)
        // The initial 0 does nothing; every tick after it refreshes the self statistics.
        LaunchedEffect(refreshTick) {
            // The effect restarts only when the key value changes. Ticks 1, 2 and 3 give three
            // refreshes, but a repeated 3 would give none.
            if (refreshTick > 0L) viewModel.refreshSelfStatistics()
        }
        // The callback objects below are built anew each time this content lambda runs, and each
        // one wraps the same viewModel.
        MainNavScreenContent(navController) { currentRoute ->
            StatisticsScreen(
                uiState,
                currentRoute,
                menuNavigate,
                mainState,
                StatisticsSendInvitationCode(viewModel),
                StatisticsInvitationCodeEventConsumed(viewModel),
                StatisticsInvitationCodeResultEventConsumed(viewModel),
                StatisticsLoadContacts(viewModel),
                StatisticsEnterCode(viewModel),
                StatisticsEnterCodeEventConsumed(viewModel),
                StatisticsOpenContactsSheetConsumed(viewModel),
                StatisticsRangeChange(viewModel),
                StatisticsLoadWaitingForConfirmations(viewModel),
                StatisticsAppErrorConsumed(viewModel),
                StatisticsRepeatSendCode(viewModel),
            )
        }
    }
}

/**
 * The statistics content under a bottom sheet whose peek height is zero, so closing the sheet
 * (partial expand) hides it. Inviting by phone number or by code goes through the payment check.
 */
@Composable
fun StatisticsScreen(
    uiState: StatisticsUiState,
    currentRoute: AppDestinations,
    menuNavigate: (AppDestinations) -> Unit,
    mainUiState: MainUiState,
    onSendInvitationCode: (SimpleUser, PhoneNumberInfo?, FamilyMemberTemplate?) -> Unit,
    invitationCodeEventConsumed: () -> Unit,
    invitationCodeResultEventConsumed: () -> Unit,
    loadContacts: () -> Unit,
    onEnterCode: (String, SimpleUser) -> Unit,
    onEnterCodeEventConsumed: () -> Unit,
    consumeOpenContactsSheet: () -> Unit,
    onRangeChange: (StatisticsRange) -> Unit,
    loadWaitingForConfirm: () -> Unit,
    onAppErrorConsumed: () -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit,
) {
    // Remembered so it survives recomposition. The same host goes to AppErrorAlert and to the
    // Scaffold's snackbarHost below.
    val snackbarHostState = remember { SnackbarHostState() }
    AppErrorAlert(uiState.errorEvent, onAppErrorConsumed, snackbarHostState)
    // Tied to this composition, so sheet animations launched in it are cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // A plain remember, so unlike the saveable picker flags below, the chosen sheet type is not
    // kept when the activity is recreated.
    val currentBottomSheet = remember { mutableStateOf<StatisticsBottomSheetType?>(null) }
    // Starts partially expanded, which with a peek height of zero means hidden.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(initialValue = SheetValue.PartiallyExpanded)
    )
    // Returns at once; the collapse runs later in scope. Callers that close and then act, as
    // openPaymentIfNeed does, do not wait for the animation.
    val closeSheet: () -> Unit = remember(scope, scaffoldState) {
        { scope.launch(block = StatisticsCollapseSheet(scaffoldState)) }
    }
    // The content type is set before the sheet opens, so it animates in with the new content.
    val openSheet: (StatisticsBottomSheetType) -> Unit = remember(scope, scaffoldState) {
        {
            // The type must be set before the launch, or the sheet would expand while still
            // showing the previous content.
            currentBottomSheet.value = it
            scope.launch(block = StatisticsOpenSheet(scaffoldState))
        }
    }
    // Non-premium users are sent to the payment screen instead of the requested sheet.
    val openPaymentIfNeed: (StatisticsBottomSheetType) -> Unit =
        remember(mainUiState.premium, openSheet, closeSheet, menuNavigate) {
            {
                // premium is a remember key, so when the flag changes the lambda is rebuilt and a
                // later tap uses the new value.
                if (mainUiState.premium) {
                    openSheet(it)
                } else {
                    // The collapse is only launched, so navigation to the payment screen does not
                    // wait for it to finish.
                    closeSheet()
                    menuNavigate(AppDestinations.PAYMENT)
                }
            }
        }
    // imePadding lifts the whole scaffold above the keyboard so the phone number fields in the
    // sheets stay visible.
    Scaffold(
        modifier = Modifier.imePadding(),
        bottomBar = { MainNavigationBar(currentRoute, mainUiState, menuNavigate) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { scaffoldPaddings ->
        val bottomPadding = scaffoldPaddings.calculateBottomPadding()
        // Top padding goes to the main content so the title clears the top inset. Bottom padding
        // above goes to the sheet.
        val topPadding = scaffoldPaddings.calculateTopPadding()
        log.d("Scaffold paddings: $scaffoldPaddings")
        val context = LocalContext.current
        // The result goes to StatisticsContactsPermissionResult, which calls loadContacts only
        // when permission is granted.
        val contactsPermissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
            StatisticsContactsPermissionResult(loadContacts),
        )
        // rememberSaveable keeps both picker flags across activity recreation. Each init object
        // returns a fresh state that starts closed.
        val openSelectCountryBottomSheet =
            rememberSaveable(init = StatisticsCountrySheetOpenState)
        val openSelectContactBottomSheet =
            rememberSaveable(init = StatisticsContactSheetOpenState)
        // Seeded from the state on first composition; the sheet falls back to the detected
        // country while it is null.
        val country = remember { mutableStateOf<Country?>(uiState.newMemberSpec.country) }
        // Shared by the add-member sheet, which edits it, and the contact picker, which fills it
        // from a chosen contact.
        val phoneNumber = remember { mutableStateOf("") }
        // Null until a template card is tapped, and set before the invite sheet opens, as done in
        // StatisticsAddMember.
        val addMemberTemplate = remember { mutableStateOf<FamilyMemberTemplate?>(null) }
        // Holds the tapped pending request so the confirmations sheet has one entry to show before
        // the list loads.
        val memberRequest = remember { mutableStateOf<MemberRequest?>(null) }
        // The sheet content and the main content receive the same state holders. The content
        // lambda builds a new StatisticsScaffoldContent on every pass and invokes it with the
        // inner paddings.
        BottomSheetScaffold(
            sheetContent = StatisticsBottomSheetContent(
                mainUiState,
                uiState,
                currentBottomSheet,
                openSheet,
                closeSheet,
                phoneNumber,
                openSelectCountryBottomSheet,
                onSendInvitationCode,
                invitationCodeEventConsumed,
                invitationCodeResultEventConsumed,
                onEnterCode,
                onEnterCodeEventConsumed,
                openPaymentIfNeed,
                onRepeatSendCode,
                bottomPadding,
                addMemberTemplate,
                memberRequest,
                country,
                context,
                contactsPermissionLauncher,
                loadContacts,
            ),
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetShape = RoundedCornerShape(10.dp),
            sheetContainerColor = MaterialTheme.colorScheme.primaryContainer,
            content = { paddings -> StatisticsScaffoldContent(
                scaffoldPaddings,
                uiState,
                onRangeChange,
                addMemberTemplate,
                openSheet,
                memberRequest,
                loadWaitingForConfirm,
                topPadding,
                closeSheet,
                consumeOpenContactsSheet,
                country,
                openSelectCountryBottomSheet,
                phoneNumber,
                openSelectContactBottomSheet,
            )(paddings) },
        )
    }
}

/**
 * Time with yourself, the range chips, time together per member and the add-people templates. A
 * tap on a pending request opens the waiting-for-confirmation sheet; a tap on the free area closes
 * any open sheet.
 */
@Composable
fun StatisticsScreenContent(
    uiState: StatisticsUiState,
    onRangeChange: (StatisticsRange) -> Unit,
    onAddMember: (FamilyMemberTemplate?) -> Unit,
    onMemberRequest: (MemberRequest) -> Unit,
    topPadding: Dp,
    closeSheet: () -> Unit,
) {
    // The clickable comes before verticalScroll and padding, so a tap anywhere in the column,
    // padding included, closes the sheet. Child clickables such as the member rows take their own
    // taps first. With a topPadding of 64dp the top inset is 76dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primaryContainer)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = NoIndication,
                onClick = closeSheet,
            )
            .verticalScroll(rememberScrollState())
            .padding(top = topPadding + 12.dp, start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The title is centred on its own; the other rows follow the column's default start
        // alignment.
        Text(
            text = stringResource(R.string.stat_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge,
        )
        // Until the first self statistics arrive the card says the statistics are being collected.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary, MaterialThemeExt.Shapes.roundedCorner10)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.stat_spend_yourself),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialThemeExt.Typography.labelSmallWhite,
            )
            Text(
                text = uiState.spendWithYourself?.formattedValue ?: stringResource(R.string.stat_collecting),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialThemeExt.Typography.headlineSmallNormal,
            )
        }
        // There is one chip per StatisticsRange entry, in declaration order. The selection comes
        // from uiState, so a tap shows as selected only after the view model updates the state.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatisticsRange.entries.forEach { range ->
                FilterChip(
                    selected = range == uiState.selectedRange,
                    onClick = { onRangeChange(range) },
                    label = { Text(stringResource(range.textResId)) },
                )
            }
        }
        // The heading is inside the check, so an empty list hides the whole time-together section.
        if (uiState.membersStatistics.isNotEmpty()) {
            Text(
                text = stringResource(R.string.stat_time_together),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialThemeExt.Typography.titleMediumNormal,
            )
            // The rows are not lazy: every member is composed at once inside the scrolling column.
            uiState.membersStatistics.forEach { item ->
                MemberStatisticsItem(item, onMemberRequest)
            }
        }
        Text(
            text = stringResource(R.string.stat_add_people),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialThemeExt.Typography.titleMediumNormal,
        )
        Text(
            text = stringResource(R.string.stat_add_people_desc),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialThemeExt.Typography.labelMediumGreyLight,
        )
        // Each card gets weight 1f, so the cards split the row equally; with three templates each
        // takes a third of the width left after the 10dp gaps.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The chosen template reaches StatisticsAddMember, which stores it before opening the
            // invite sheet.
            FamilyMemberTemplate.entries.forEach { template ->
                AddPeopleTemplate(template, Modifier.weight(1f)) { onAddMember(template) }
            }
        }
        Text(
            text = stringResource(R.string.stat_quote),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialThemeExt.Typography.quote,
        )
    }
}

/**
 * One member row: avatar, name and time together ("no time together yet" when there is none). A
 * pending request shows the waiting badge and opens its confirmation sheet on tap.
 */
@Composable
private fun MemberStatisticsItem(item: MemberStatistics, onMemberRequest: (MemberRequest) -> Unit) {
    // A member may be a MemberRequest or another type; only a request makes the row tappable.
    val member = item.member
    val avatarIcon = member.avatarIcon
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceBright, MaterialThemeExt.Shapes.roundedCorner10)
            .clickable(enabled = member is MemberRequest) {
                // The check repeats the enabled condition so that member can be passed as a
                // MemberRequest.
                if (member is MemberRequest) onMemberRequest(member)
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The avatar shows a waiting badge exactly when the item is a request.
        AvatarImage(avatarIcon.resId, 46.dp, 20.dp, avatarIcon.color, showWaiting = item.isRequest())
        Column(modifier = Modifier.weight(1f)) {
            // A member without a name shows an empty line instead of dropping the row.
            Text(
                text = member.name ?: "",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialThemeExt.Typography.labelSmallWhiteNormal,
            )
            // A pending request has no duration line, only its name.
            if (!item.isRequest()) {
                Text(
                    text = item.getDuration() ?: stringResource(R.string.stat_no_time),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * A card for one member template (loved one, child, member) with its avatar and an "Add" button;
 * the card and the button both call onClick.
 */
@Composable
private fun AddPeopleTemplate(template: FamilyMemberTemplate, modifier: Modifier, onClick: () -> Unit) {
    // The template decides the avatar, the same one that becomes the new member's avatar once the
    // template is chosen.
    val avatarIcon = template.avatarIcon
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceBright, MaterialThemeExt.Shapes.roundedCorner10)
            .clickable(onClick = StatisticsAddPeopleTemplateClick(onClick))
            .padding(vertical = 12.dp, horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Same avatar size and icon size as the member rows, so the cards line up visually.
        AvatarImage(avatarIcon.resId, 46.dp, 20.dp, avatarIcon.color)
        Text(
            text = stringResource(template.titleStringId),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialThemeExt.Typography.labelSmallWhiteNormal,
        )
        // The button handles its own tap, so tapping it calls onClick once, not once for the
        // button and again for the card.
        MemberButtonTemplate(stringResource(R.string.stat_add), onClick)
    }
}

/**
 * Draws a rounded button whose content is remembered per buttonText, so recomposing with the same
 * text reuses the same content instance.
 */
@Composable
private fun MemberButtonTemplate(buttonText: String, onClick: () -> Unit) {
    val content = remember(buttonText) { StatisticsMemberButtonContent(buttonText, 0) }
    Button(
        onClick = StatisticsMemberButtonClick(onClick),
        shape = RoundedCornerShape(10.dp),
    ) { content(this) }
}

/**
 * Shows the sheet chosen by currentBottomSheet (none while it is null), opens the result sheets
 * when an invite-code result event fires, and shares a new invitation code through the share
 * sheet. openCountrySheet opens the country picker; openInviteByPhoneNumber and openInviteMembers
 * (invite by code) go through the payment check, openJoinWithCode opens join-with-code.
 */
@Composable
internal fun StatisticsSheetLayout(
    uiState: StatisticsUiState,
    currentBottomSheet: MutableState<StatisticsBottomSheetType?>,
    addMemberTemplate: FamilyMemberTemplate?,
    memberRequest: MemberRequest?,
    openSheet: (StatisticsBottomSheetType) -> Unit,
    closeSheet: () -> Unit,
    selectedCountry: Country,
    phoneNumber: MutableState<String>,
    openCountrySheet: () -> Unit,
    openContactsPermission: () -> Unit,
    onSendInvitationCode: (SimpleUser, PhoneNumberInfo?, FamilyMemberTemplate?) -> Unit,
    invitationCodeEventConsumed: () -> Unit,
    invitationCodeResultEventConsumed: () -> Unit,
    onEnterCode: (String, SimpleUser) -> Unit,
    onEnterCodeEventConsumed: () -> Unit,
    openInviteByPhoneNumber: () -> Unit,
    openInviteMembers: () -> Unit,
    openJoinWithCode: () -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit,
    bottomPadding: Dp,
) {
    // Read once, so the event effect and both result branches below see the same value.
    val inviteCodeResult = uiState.inviteCodeResult
    // The effect is composed only while a result exists; with no result, nothing listens for the
    // event.
    inviteCodeResult?.let {
        EventEffect(it.event, invitationCodeResultEventConsumed) {
            // isJoinWithCode decides which result sheet the event opens.
            openSheet(
                if (it.isJoinWithCode) StatisticsBottomSheetType.JOIN_WITH_CODE_RESULT
                else StatisticsBottomSheetType.SEND_CODE_RESULT
            )
        }
    }
    // Coming back from the share sheet opens the send result sheet, whatever the result code.
    val sendInviteCodeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { openSheet(StatisticsBottomSheetType.SEND_CODE_RESULT) }
    )
    // Captured here because the event handler runs outside composition and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    // The new code is shared through the launcher created above, so returning from the share sheet
    // opens the send result sheet.
    EventEffect(uiState.invitationCodeEvent, invitationCodeEventConsumed) {
        context.sendInviteCodeByLauncher(sendInviteCodeLauncher, it)
    }
    // A chosen template gives the new member its avatar; otherwise the spec's avatar is used.
    val selectedAvatar = addMemberTemplate?.avatarIcon ?: uiState.newMemberSpec.selectedAvatar

    // One branch for each sheet type, plus null. A new StatisticsBottomSheetType entry will not
    // compile until it is handled here.
    when (currentBottomSheet.value) {
        // Each option has its own route: phone and code invites go through the payment check, and
        // join-with-code goes straight to openSheet.
        StatisticsBottomSheetType.INVITE_MEMBER -> InviteMemberBottomSheet(
            openInviteByPhoneNumber = openInviteByPhoneNumber,
            openInviteMembers = openInviteMembers,
            openJoinWithCode = openJoinWithCode,
            bottomPadding = bottomPadding,
        )

        // The sheet is closed right after the invitation is sent. The template goes along with it,
        // so a member added from a template card keeps that template.
        StatisticsBottomSheetType.ADD_FAMILY_MEMBER -> AddMemberBottomSheet(
            avatarIcon = selectedAvatar,
            country = selectedCountry,
            phoneNumber = phoneNumber,
            onAdd = { user, phone ->
                onSendInvitationCode(user, phone, addMemberTemplate)
                closeSheet()
            },
            onCountryCodeClick = openCountrySheet,
            onContactsClick = openContactsPermission,
            bottomPadding = bottomPadding,
        )

        // Uses the same avatar choice as the add-member sheet, so a chosen template's avatar
        // appears here too.
        StatisticsBottomSheetType.SEND_INVITATION_CODE -> SendInvitationCodeBottomSheet(
            selectedAvatar = selectedAvatar,
            onSend = {
                // A code sent from this sheet has no phone number.
                onSendInvitationCode(it, null, addMemberTemplate)
                closeSheet()
            },
            bottomPadding = bottomPadding,
        )

        // This sheet always uses the spec's avatar, ignoring any chosen template.
        StatisticsBottomSheetType.JOIN_WITH_CODE -> JoinWithCodeBottomSheet(
            selectedAvatar = uiState.newMemberSpec.selectedAvatar,
            onEnterCode = onEnterCode,
            enterCodeResultEvent = uiState.enterCodeResultEvent,
            onEnterCodeEventConsumed = onEnterCodeEventConsumed,
            bottomPadding = bottomPadding,
        )

        // The tapped request stands in for the list until the requests are loaded.
        StatisticsBottomSheetType.WAITING_FOR_CONFIRMATIONS -> WaitingForConfirmsBottomSheet(
            waitingForConfirms = uiState.waitingForConfirms ?: memberRequest?.let { persistentListOf(it) },
            bottomPadding = bottomPadding,
            onInviteClick = { openSheet(StatisticsBottomSheetType.INVITE_MEMBER) },
            onRepeatSendCode = {
                closeSheet()
                onRepeatSendCode(it)
            },
        )

        // Without a stored result this branch draws nothing, so the open sheet is empty.
        StatisticsBottomSheetType.SEND_CODE_RESULT -> if (inviteCodeResult != null) {
            SendInviteCodeResultBottomSheet(
                avatarIcon = inviteCodeResult.avatarIcon,
                memberName = inviteCodeResult.memberName,
                bottomPadding = bottomPadding,
                onInviteClick = openInviteMembers,
                onClose = closeSheet,
            )
        }

        // As with the send result, nothing is drawn while inviteCodeResult is null.
        StatisticsBottomSheetType.JOIN_WITH_CODE_RESULT -> if (inviteCodeResult != null) {
            JoinWithCodeResultBottomSheet(
                avatarIcon = inviteCodeResult.avatarIcon,
                memberName = inviteCodeResult.memberName,
                bottomPadding = bottomPadding,
                onJoinClick = openJoinWithCode,
                onClose = closeSheet,
            )
        }

        // No type has been chosen yet; with a peek height of zero the collapsed sheet is not
        // visible anyway.
        null -> {}
    }
}
