/*
 * Shows a full-screen network error message with a retry button, but only when the main screen
 * state reports a loading problem; any other state draws nothing. The caller supplies the state
 * and the retry callback, and the callback is only handed on to the button. Inside, a scaffold
 * holds a centered column with an illustration, a title, an explanation and the button.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState

@Composable
fun NetworkProblemMessage(mainUiState: UiState<MainUiState>, retry: () -> Unit) {
    // The smart-cast check is the only gate, so when the state leaves LoadingProblem the next
    // recomposition removes the whole message.
    if (mainUiState is UiState.LoadingProblem) {
        // Only the scaffold's bottom inset is read, and it is used as both the top and bottom
        // padding of the Box; for example, a 48dp bottom inset gives 48dp above and 48dp below,
        // plus 20dp on each side.
        Scaffold(
            modifier = Modifier
                .imePadding()
        ) { scaffoldPaddings ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 20.dp,
                        vertical = scaffoldPaddings.calculateBottomPadding()
                    ),
                contentAlignment = Alignment.TopCenter
            ) {
                Column(
                    modifier = Modifier
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The drawable is tinted with the theme's onTertiaryContainer color, so it
                    // follows the color scheme. Its null content description leaves it out of
                    // accessibility announcements.
                    Image(
                        painter = painterResource(R.drawable.no_internet),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 96.dp, bottom = 24.dp)
                            .size(
                                width = 164.dp,
                                height = 204.dp
                            ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onTertiaryContainer)

                    )

                    Text(
                        text = stringResource(R.string.network_problem_title),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )

                    // The explanation uses the same tint color as the illustration, and its 8dp
                    // top padding separates it from the title.
                    Text(
                        text = stringResource(R.string.network_problem_text),
                        modifier = Modifier
                            .padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium
                    )
                    // The weighted spacer takes the height left over in the column, which pushes
                    // the retry button below the text toward the bottom.
                    Spacer(Modifier.weight(1F))
                    AppBlueButton(retry, R.string.retry, applyImePadding = true)
                }
            }
        }
    }
}
