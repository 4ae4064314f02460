/*
 * Shows the onboarding step where a user enters a name and picks an avatar icon. The first
 * overload connects a BoardViewModel to the screen: it collects its UI state, forwards error
 * consumption and hands the save to the view model together with the next destination. The second
 * overload holds only local state (name and icon) and builds the content inside BaseBoardScreen.
 * The afterLogin flag selects the title and decides whether the "have account" link, which needs
 * goToLogin, is shown.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.ui.components.ImageAvatarSlider
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.ui.navigation.BoardDestinations
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId

import de.belraria.composestateevents.StateEventWithContent


@Composable
fun BoardCreateProfileScreen(
    afterLogin: Boolean = false,
    goToLogin: (() -> Unit)? = null,
    viewModel: BoardViewModel,
    goNext: BoardDestinations,
    onBack: () -> Unit,
) {
    // Back presses are routed to onBack
    BackHandler(onBack = onBack)

    // The state is collected only while the lifecycle is at least STARTED, and reading .value here
    // makes this composable recompose on every new state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Delegates to the overload that has no view model, so that overload can be previewed or
    // tested with plain lambdas.
    BoardCreateProfileScreen(
        afterLogin = afterLogin,
        goToLogin = goToLogin,

        errorEvent = uiState.value.errorEvent,
        onAppErrorConsumed = { viewModel.onAppErrorConsumed() },

        saveProfile = { name, icon ->
            viewModel.saveProfile(name, icon, goNext)
        },
    )
}

@Composable
fun BoardCreateProfileScreen(
    afterLogin: Boolean = false,
    goToLogin: (() -> Unit)? = null,

    errorEvent: StateEventWithContent<AppErrorType>,
    onAppErrorConsumed: () -> Unit,

    saveProfile: (userName: String, AvatarIcon) -> Unit,
) {
    log.d("BoardCreateProfileScreen inner")

    // Both values are kept with remember, so they survive recomposition but not recreation of the
    // composition.
    var name by remember { mutableStateOf("") }
    var selectedIcon by remember { mutableStateOf(AvatarIcon.defaultIcon) }

    // derivedStateOf lets readers recompose only when the result flips. Typing "A" and then "An"
    // changes it once, from false to true, while "   " keeps it false because isNotBlank ignores
    // whitespace.
    val enableButton by remember {
        derivedStateOf { name.isNotBlank() }
    }
    // When afterLogin is true the title is ob_welcome, otherwise it is board_profile_title.
    // onClick reads name and selectedIcon at the moment of the click, not when the lambda was
    // built.
    BaseBoardScreen(
        titleResId = if (afterLogin) R.string.ob_welcome else R.string.board_profile_title,
        subtitleResId = R.string.ob_profile_subtitle,
        buttonEnabled = enableButton,

        errorEvent = errorEvent,
        onAppErrorConsumed = onAppErrorConsumed,

        onClick = { saveProfile(name, selectedIcon) },
    ) { sidePadding ->
        ImageAvatarSlider(
            items = AvatarIcon.immutableList,
            selectedItem = selectedIcon,
            parentHorizontalPadding = 0.dp,
            getSelectedColor = AvatarIcon::color,
            getItemResId = AvatarIcon::resId,
            onItemSelect = { icon ->  selectedIcon = icon },
        )

        val colors = appTextFieldColors()

        // Padding comes before clip, so the 24/30 dp gaps stay outside the rounded area. The clip
        // and the border use the same 10 dp shape so their corners line up.
        val textFieldModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = sidePadding,
                end = sidePadding,
                top = 24.dp,
                bottom = 30.dp,
            )
            .clip(RoundedCornerShape(10.dp))
            .border(width = 1.dp, color = MaterialTheme.colorScheme.tertiary, shape = RoundedCornerShape(10.dp))

        Box(
            modifier = textFieldModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            TextField(
                modifier = Modifier.fillMaxWidth(),
                value = name,
                onValueChange = { newText -> name = newText },
                textStyle = MaterialThemeExt.Typography.labelMediumWeightLight,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Done,
                ),
                singleLine = true,
                placeholder = {
                    Text(
                        text = stringResource(R.string.enter_your_name),
                    )
                },
                colors = colors,
            )
        }

        // The login link appears only before login, so goToLogin is required only on this path.
        if (!afterLogin) {
            // A null goToLogin with afterLogin false throws IllegalArgumentException during
            // composition. The contract smart-casts it so that invoke() below compiles without a
            // null check.
            requireNotNull(goToLogin)

            // align(Alignment.CenterHorizontally) centres the link horizontally within the
            // content's column.
            Text(
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .align(Alignment.CenterHorizontally)
                    .clickable { goToLogin.invoke() },

                text = stringResource(R.string.ob_have_account),
                style = MaterialThemeExt.Typography.labelMediumGreyLight,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

    }
}
