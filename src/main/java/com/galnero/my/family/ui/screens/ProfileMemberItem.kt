/*
 * Draws one member or pending request in a lazy list as a clickable avatar with a long-press menu.
 * The instance holds the shared item list and callbacks, and invoke looks the item up by index, so
 * the index must lie within items. A tap reports the item through onSelect. A long press sets a
 * per-item expanded flag that opens AvatarImageDropdownMenu, and the menu's dismiss callback
 * clears that flag again.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.isRequest
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.util.resId
import com.galnero.my.family.util.color

@OptIn(ExperimentalFoundationApi::class)
class ProfileMemberItem(
    private val items: List<MemberOrRequest>,
    private val rename: (MemberOrRequest) -> Unit,
    private val delete: (MemberOrRequest) -> Unit,
    private val dirty: Int,
    private val selectedUser: MemberOrRequest?,
    private val onSelect: (MemberOrRequest) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        val avatarIcon = item.avatarIcon
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // remember keeps this flag across recompositions of the item, and it starts closed
            // whenever the item enters composition again.
            var isMenuExpanded by remember {
                mutableStateOf(false)
            }

            // The menu gets the current flag value plus the rename and delete callbacks unchanged,
            // and only onDismissRequest writes back to the flag.
            AvatarImageDropdownMenu(
                isMenuExpanded,
                memberOrRequestItem = item,
                rename = rename,
                delete = delete,
                onDismissRequest = {
                    isMenuExpanded = false
                },
            )

            // The avatar is drawn as selected only when this item equals selectedUser, and it
            // takes request styling from isRequest; combinedClickable lets one modifier handle
            // both the tap and the long press.
            AvatarImage(
                avatarIcon.resId,
                56.dp,
                32.dp,
                avatarIcon.color,
                item.isRequest,
                item == selectedUser,
                item.name,
                6.dp,
                Modifier.combinedClickable(
                    onLongClick = {
                        isMenuExpanded = true
                    },
                    onClick = {
                        onSelect(item)
                    }
                )
            )
        }
    }
}
