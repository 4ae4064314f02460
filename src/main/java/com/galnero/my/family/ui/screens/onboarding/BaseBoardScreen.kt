/*
 * Lays out a shared onboarding step screen: a scrollable column on the primary container
 * background with a centred title and subtitle from string resources, then caller content, an
 * empty weighted box and a btn_continue button. The content lambda runs inside the column and
 * receives the 20 dp horizontal inset the texts and button row use. When an error event is passed,
 * an error alert is composed after the column, and consuming it is reported through the given
 * callback.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galnero.my.family.R
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.AppErrorAlert
import com.galnero.my.family.ui.theme.MaterialThemeExt

import de.belraria.composestateevents.StateEventWithContent

@Composable
fun BaseBoardScreen(
    @StringRes titleResId: Int,
    @StringRes subtitleResId: Int,
    buttonEnabled: Boolean = true,
    errorEvent: StateEventWithContent<AppErrorType>? = null,
    onAppErrorConsumed: () -> Unit = {},
    onClick: () -> Unit,
    content: @Composable ColumnScope.(contentHorizontalPadding: Dp) -> Unit,
) {
    // Padding comes before verticalScroll, so the 45 dp top and 24 dp bottom insets stay outside
    // the scrolling area, while the system-bar and IME insets come after it and scroll with the
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primaryContainer)
            .padding(top = 45.dp, bottom = 24.dp)
            .verticalScroll(rememberScrollState())
            .systemBarsPadding() //TOP, bottom padding
            .imePadding(), //prevents keyboard from overlapping,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = titleResId),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )

        // The 30 dp bottom padding is the gap between the header and the caller's content.
        Text(
            modifier = Modifier
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 30.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = subtitleResId),
            color = MaterialTheme.colorScheme.onSurface,
            letterSpacing = (-0.02).sp,
            style = MaterialThemeExt.Typography.labelMediumGreyLight,
            textAlign = TextAlign.Center,
        )

        // The slot gets 20 dp, the same inset as the texts and button row, so callers can line
        // their views up with them; as a ColumnScope extension it can also use weight and align.
        content(20.dp)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = true)
        ) { }

        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // buttonEnabled defaults to true, so the button accepts taps unless a screen passes
            // false.
            AppBlueButton(onClick = onClick, textResId = R.string.btn_continue, enabled = buttonEnabled)
        }
    }

    // With the default null event no alert is composed, and onAppErrorConsumed is not called from
    // here.
    errorEvent?.let {
        AppErrorAlert(
            event = errorEvent,
            onConsumed = onAppErrorConsumed,
        )
    }
}
