/*
 * Shows an onboarding welcome screen that greets the user by name beside their avatar, then moves
 * on by itself. The view-model overload collects BoardUiState with lifecycle awareness and passes
 * it to the stateless overload. The stateless overload renders the greeting only when both the
 * avatar and the name are present. Otherwise it logs a non-fatal error and leaves the background
 * empty. A one-shot timed effect reveals a second line of text and then calls goNext.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId
import kotlinx.coroutines.delay

@Composable
fun BoardWelcomeScreen(goNext: () -> Unit, viewModel: BoardViewModel) {
    // An empty handler consumes system back presses, so the user cannot leave while the timed
    // sequence runs.
    BackHandler { }

    BoardWelcomeScreen(viewModel.uiState.collectAsStateWithLifecycle().value, goNext)
}

@Composable
fun BoardWelcomeScreen(uiState: BoardUiState, goNext: () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center
    ) {
        val avatarIcon = uiState.avatarIcon
        val name = uiState.name
        // If state arrives with nulls and fills in later, this branch is entered only then, so the
        // timer starts from that moment.
        if (avatarIcon != null && name != null) {
            var showNiceToSee by remember { mutableStateOf(false) }
            // Reveal the second line after a second, then move on two seconds later
            LaunchedEffect(Unit) {
                // Keyed on Unit, this runs once for as long as the branch stays in composition, so
                // goNext fires about 3000 ms after entry. If the branch leaves composition first,
                // the coroutine is cancelled and goNext is not called.
                delay(1000L)
                showNiceToSee = true
                delay(2000L)
                goNext.invoke()
            }
            Column(
                Modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AvatarImage(avatarIcon.resId, 100.dp, 60.dp, avatarIcon.color)
                Text(
                    stringResource(R.string.ob_hi, name),
                    modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.headlineSmall
                )
                Text(
                    stringResource(R.string.ob_nice_to_meet),
                    modifier = Modifier.alpha(if(showNiceToSee) 1f else 0f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight
                )
            }

        } else {
            // This is called during composition, so it logs again on each recomposition while
            // either value is missing.
            FmlyApp.logNonFatal(IllegalArgumentException("AvatarIcon = $avatarIcon, name = $name"))
        }
    }
}

@PreviewLightDark
@Composable
fun BoardWelcomeScreenPreview() {
    // Sample name and default avatar make the preview render the greeting branch.
    BoardWelcomeScreen(BoardUiState("Michael", AvatarIcon.defaultIcon, false, null), {})
}
