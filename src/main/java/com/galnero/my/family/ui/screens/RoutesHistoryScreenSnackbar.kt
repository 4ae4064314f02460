/*
 * Shows a Material 3 snackbar host that displays whatever snackbars are sent to the given state.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun RoutesHistoryScreenSnackbar(
    snackbarHostState: SnackbarHostState
) {
    SnackbarHost(hostState = snackbarHostState)
}
