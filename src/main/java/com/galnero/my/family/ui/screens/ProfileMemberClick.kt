/*
 * Click handler for an entry in the member list. A pending request reloads the
 * waiting-for-confirmation list and opens its sheet. A member with a known last location gets the
 * camera animated there.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.lastLocation
import com.galnero.my.family.data.remote.retrofit.data.isRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProfileMemberClick(
    private val loadWaitingForConfirm: () -> Unit,
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val onSelectUser: (MemberOrRequest) -> Unit,
    private val scope: CoroutineScope,
    private val cameraPositionState: CameraPositionState,
    private val focusOnSelectedUser: MutableState<Boolean>
) : (MemberOrRequest) -> Unit {
    override fun invoke(it: MemberOrRequest) {
        // Requests never move the camera or set the focus flag.
        if (it.isRequest) {
            loadWaitingForConfirm()
            openSheet(ProfileBottomSheetType.WAITING_FOR_CONFIRMATIONS)
        } else {
            // A member without a last location moves nothing and leaves focusOnSelectedUser
            // unchanged.
            it.lastLocation?.let { location ->
                scope.launch {
                    cameraPositionState.animate(
                        update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(location.data, 14f)),
                    )
                }
                // This is set right after launch returns, before the animation has finished.
                focusOnSelectedUser.value = true
            }
        }
        // This runs on both branches, so every click selects the clicked entry.
        onSelectUser(it)
    }
}
