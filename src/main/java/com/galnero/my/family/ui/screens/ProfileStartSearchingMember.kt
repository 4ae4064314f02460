/*
 * Starts the search-for-member animation on the map over a list of locations, as a suspend
 * function object. It hides the map controls, resets the progress counter and opens the searching
 * sheet before the animation starts. It then hands the locations, camera state, scope and pixel
 * bounds to startSearchingMemberAnimation, together with a finish object built from the same sheet
 * and control states plus nextAfterSearchingMember.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.ui.components.util.startSearchingMemberAnimation
import com.google.maps.android.compose.CameraPositionState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope

internal class ProfileStartSearchingMember(
    private val searchingMemberProgress: MutableIntState,
    private val cameraPositionState: CameraPositionState,
    private val scope: CoroutineScope,
    private val boundsPx: Int,
    private val showMapControls: MutableState<Boolean>,
    private val openSearchingMemberBottomSheet: MutableState<Boolean>,
    private val nextAfterSearchingMember: () -> Unit
) : suspend (ImmutableList<LatLngUi>) -> Unit {
    override suspend fun invoke(locations: ImmutableList<LatLngUi>) {
        showMapControls.value = false

        // Reset before the sheet opens so the sheet never shows progress left over from an earlier
        // search.
        searchingMemberProgress.intValue = 0
        openSearchingMemberBottomSheet.value = true

        // The completion callback receives both states so it can close the sheet and show the
        // map controls again once the animation ends.
        startSearchingMemberAnimation(
            locations,
            searchingMemberProgress,
            cameraPositionState,
            scope,
            boundsPx,
            ProfileFinishSearchingMember(
                nextAfterSearchingMember,
                openSearchingMemberBottomSheet,
                showMapControls
            )
        )
    }
}
