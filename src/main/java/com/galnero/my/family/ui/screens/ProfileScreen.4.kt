package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.data.remote.retrofit.data.FamilyMember
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.data.remote.retrofit.data.getName
import com.galnero.my.family.domain.model.MyUser
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.util.getDeleteDialogText
import com.galnero.my.family.util.getDeleteDialogTitle
import kotlinx.collections.immutable.ImmutableList

@Composable
private fun RowScope.MembersList(
    users: ImmutableList<MemberOrRequest>,
    selectedUser: MemberOrRequest?,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    onSelect: (MemberOrRequest?) -> Unit
) {
    // Takes the row's remaining width, and Arrangement.End packs a short list against the trailing
    // edge.
    LazyRow(
        modifier = Modifier
            .weight(1f, true)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        // Keys must be unique within users; Compose rejects duplicate keys, and stable keys keep
        // each item's state when the list changes.
        items(
            users,
            key = { it.membersListKey() }
        ) { item ->
            item.membersListItem(
                users = users,
                rename = rename,
                delete = delete,
                selectedUser = selectedUser,
                onSelect = onSelect,
            )
        }
    }
}

/**
 * Rename/delete menu for one avatar; nothing is shown for entries that allow neither action.
 */
@Composable
internal fun AvatarImageDropdownMenu(
    expanded: Boolean,
    memberOrRequestItem: MemberOrRequest,
    rename: (MemberOrRequest) -> Unit,
    delete: (MemberOrRequest) -> Unit,
    onDismissRequest: () -> Unit,
) {
    var openDeleteDialog by remember { mutableStateOf(false) }
    // Your own user (MyUser) can only be renamed, a MemberRequest can only be deleted, and a
    // FamilyMember gets both actions.
    val isChangeable = memberOrRequestItem is MyUser || memberOrRequestItem is FamilyMember

    val isDeletable =
        memberOrRequestItem is FamilyMember || memberOrRequestItem is MemberRequest

    // The menu is only shown when at least one action applies to this entry
    if (isChangeable || isDeletable) {
        val textColor = MaterialTheme.colorScheme.onPrimaryContainer
        val menuItemColors = MenuDefaults.itemColors(
            textColor = textColor,
            leadingIconColor = textColor
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
        ) {
            if (isChangeable) {
                DropdownMenuItem(
                    text = {
                        Text(text = renameLabel)
                    },
                    onClick = {
                        rename(memberOrRequestItem)
                        onDismissRequest()
                    },
                    leadingIcon = renameIcon,
                    colors = menuItemColors
                )
            }
            // Divider appears only when both items are present, i.e. for a FamilyMember.
            if (isChangeable && isDeletable) {
                HorizontalDivider(
                    color = MaterialTheme.colorScheme.tertiary,
                )
            }
            if (isDeletable) {
                DropdownMenuItem(
                    text = {
                        Text(text = deleteLabel)
                    },
                    onClick = {
                        onDismissRequest()
                        openDeleteDialog = true
                    },
                    leadingIcon = deleteIcon,
                    colors = menuItemColors
                )
            }
        }
    }
    // The dialog sits outside the menu and its guard, so it stays shown after the delete item
    // dismisses the menu.
    if (openDeleteDialog) {
        val deleteDialogTitle = memberOrRequestItem.getDeleteDialogTitle()
        val deleteDialogText = memberOrRequestItem.getDeleteDialogText()
        BasicSimpleAlertDialog(
            title = deleteDialogTitle,
            text = stringResource(
                id = deleteDialogText,
                memberOrRequestItem.getName() ?: ""
            ),
            onConfirm = {
                openDeleteDialog = false
                delete(memberOrRequestItem)
            },
            onDismissRequest = {
                openDeleteDialog = false
            },
        )
    }
}
