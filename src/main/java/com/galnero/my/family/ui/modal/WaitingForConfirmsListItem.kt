/*
 * Draws one row of the waiting list: WaitingConfirmItem shows the request at the given index with
 * onShareCode passed through, then a full-width 12 dp gap follows.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

class WaitingForConfirmsListItem(private val items:List<MemberRequest>,private val onShareCode: (MemberRequest) -> Unit) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        WaitingConfirmItem(
            request = items[index],
            onShareCode = onShareCode
        )
        // The gap follows every row, the last one included, so rows sit 12 dp apart.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(12.dp))

    }
}
