/*
 * Shows a modal bottom sheet for a member request, with the request's name in a title, its avatar,
 * its phone number and an animated progress bar. The caller owns visibility through
 * openBottomSheet and supplies progress as a percentage. SearchingMemberBottomSheet hosts the
 * sheet, and SearchingMemberContent lays out what is inside it.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId

/**
 * Logger used only for debug messages about the open flag and the progress value.
 */
private val log = AppLogger("SearchingMemberBottomSheet")

@Composable
fun SearchingMemberBottomSheet(
    openBottomSheet: Boolean,
    memberRequest: MemberRequest,
    progress: Int,
    onClose: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The sheet never changes state on user gestures; it is closed only through onClose
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { false }
    )

    // Runs on every recomposition, so it logs each time this composable re-executes, not only when
    // the flag changes.
    log.d("openBottomSheet=$openBottomSheet")

    // When the flag is false, the ModalBottomSheet leaves composition entirely, while
    // bottomSheetState stays remembered at this level.
    if (openBottomSheet) {
        // Dismiss requests are forwarded to onClose, and the sheet stays shown until the caller
        // passes openBottomSheet = false. The empty dragHandle lambda renders no handle.
        ModalBottomSheet(
            onDismissRequest = onClose,
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(10.dp),
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            dragHandle = {},
        ) {

            SearchingMemberContent(memberRequest = memberRequest, progress = progress)
        }
    }
}

@Composable
private fun SearchingMemberContent(memberRequest: MemberRequest, progress: Int) {
    // Top padding is zero because the title below adds its own 30dp of vertical padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 30.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null name is passed to the format string as an empty argument.
        Text(
            text = stringResource(R.string.searching_member_title, memberRequest.name ?: ""),
            modifier = Modifier.padding(
                vertical = 30.dp
            ),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )

        // avatarIcon is read from the request, and its resId and color drive the avatar image.
        val avatarIcon = memberRequest.avatarIcon
        AvatarImage(avatarIcon.resId, 56.dp, 32.dp, avatarIcon.color)
        // A null phone shows empty text, but its padding still takes space.
        Text(
            text = memberRequest.phone ?: "",
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    bottom = 24.dp,
                ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialThemeExt.Typography.titleMediumGreyLight
        )
        log.d("progress = $progress")
        // Progress is a percentage mapped to a fraction, so 50 becomes 0.5f. Each new value
        // animates from the previous one, so the bar moves smoothly instead of jumping.
        val animatedProgress by animateFloatAsState(
            targetValue = progress.toFloat() / 100,
            animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
        )

        LinearProgressIndicator(
            progress = animatedProgress,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.tertiary
        )
    }
}
