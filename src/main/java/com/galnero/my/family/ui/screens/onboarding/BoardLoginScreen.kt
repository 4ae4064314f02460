/*
 * Shows the login step of onboarding: an email field, a password field and a submit button. The
 * first overload collects the view model's state in a lifecycle-aware way and passes it to the
 * second overload, which holds the typed email and password in local state. The button is enabled
 * only while both fields are non-blank and no authentication error is set. Each keystroke calls
 * resetAuthenticationError. Submitting passes the current email and password to authenticate,
 * along with the goNext destination.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galnero.my.family.R
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.ui.navigation.BoardDestinations
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * Connects the stateless overload to the view model: a click calls authenticate with the entered
 * credentials and goNext, and the two reset callbacks are method references on the view model.
 */
@Composable
fun BoardLoginScreen(goNext: BoardDestinations, viewModel: BoardViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    BoardLoginScreen(
        uiState = uiState,
        onClick = { email: String, password: String ->
            viewModel.authenticate(email, password, goNext)
        },
        resetAuthenticationError = viewModel::resetAuthenticationError,
        onAppErrorConsumed = viewModel::onAppErrorConsumed,
    )
}

@Composable
fun BoardLoginScreen(
    uiState: BoardUiState,
    onClick: (email: String, password: String) -> Unit,
    resetAuthenticationError: () -> Unit,
    onAppErrorConsumed: () -> Unit = {},
) {
    // Kept with remember, not rememberSaveable, so typed values survive recomposition but are lost
    // on a configuration change.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }

    // derivedStateOf tracks only the email and password snapshot reads, so the key recreates it
    // when authenticationError flips. For example, email "a@b" with password "   " gives
    // isNotBlank false, and the button stays disabled.
    val isButtonEnabled by remember(uiState.authenticationError) { // keyed: the lambda reads this call's uiState
        derivedStateOf {
            email.value.isNotBlank() && password.value.isNotBlank() && !uiState.authenticationError
        }
    }

    // The trailing lambda receives the horizontal padding from BaseBoardScreen and applies it to
    // the fields column. The click reads email and password at the moment it fires, not at
    // composition.
    BaseBoardScreen(
        titleResId = R.string.ob_login_title,
        subtitleResId = R.string.ob_login_subtitle,
        onClick = { onClick(email.value, password.value) },
        buttonEnabled = isButtonEnabled,
        errorEvent = uiState.errorEvent,
        onAppErrorConsumed = onAppErrorConsumed,
    ) { horizontalPadding ->
        Column(modifier = Modifier.padding(horizontal = horizontalPadding), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Any edit, even one that leaves the text unchanged in meaning, calls
            // resetAuthenticationError, which lets the error flag be cleared as soon as the user
            // starts correcting input.
            RoundedTextField(
                text = email,
                placeholderResId = R.string.ob_enter_email,
                keyboardType = KeyboardType.Email,
                onValueChange = resetAuthenticationError,
            )
            // imeNext false gives the Done IME action, because this is the last field. It also
            // masks the typed characters.
            RoundedTextField(
                text = password,
                placeholderResId = R.string.ob_enter_password,
                imeNext = false,
                isPassword = true,
                keyboardType = KeyboardType.Password,
                onValueChange = resetAuthenticationError,
            )
            // The message stays visible only while the flag is set, so it disappears together with
            // the button lockout.
            if (uiState.authenticationError) {
                Text(
                    text = stringResource(R.string.ob_login_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * Writes straight into the caller's MutableState, so the parent reads the latest text without a
 * separate value callback. onValueChange carries no argument and signals only that an edit
 * happened.
 */
@Composable
fun RoundedTextField(
    text: MutableState<String>,
    placeholderResId: Int,
    imeNext: Boolean = true,
    isPassword: Boolean = false,
    keyboardType: KeyboardType,
    onValueChange: () -> Unit,
) {
    val colors = appTextFieldColors(MaterialTheme.colorScheme.primaryContainer)

    // Modifier order matters here. The border is drawn at the outer edge first, then 16dp of
    // horizontal padding is applied. The clip and background therefore cover only the inset area
    // inside that padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.tertiary, MaterialThemeExt.Shapes.roundedCorner10)
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .clip(MaterialThemeExt.Shapes.roundedCorner10)
            .background(MaterialTheme.colorScheme.primaryContainer),
    ) {
        // The new text is stored before the callback runs, so the listener already sees the
        // updated state.
        TextField(
            value = text.value,
            onValueChange = {
                text.value = it
                onValueChange()
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialThemeExt.Typography.labelMediumWeightLight,
            placeholder = {
                Text(
                    text = stringResource(placeholderResId),
                    letterSpacing = (-0.02).sp,
                    style = MaterialTheme.typography.labelLarge
                )
            },
            singleLine = true,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = if (imeNext) ImeAction.Next else ImeAction.Done,
            ),
            colors = colors,
        )
    }
}
