/*
 * Turns a one-shot error event into either a snackbar message or an alert dialog, holding the
 * dialog's visibility in remembered state across recompositions until it is dismissed.
 */
package com.galnero.my.family.ui.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.galnero.my.family.R
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.util.isInternetConnected

import de.belraria.composestateevents.EventEffect
import de.belraria.composestateevents.StateEventWithContent

@Composable
fun AppErrorAlert(
    event: StateEventWithContent<AppErrorType>,
    onConsumed: () -> Unit,
    snackbarHostState: SnackbarHostState? = null
) {
    // Set true by the event handler and reset only by the dialog's dismiss callback.
    val openDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current

    EventEffect(event = event, onConsumed = onConsumed) { errorType ->
        if (errorType.lowPriority && snackbarHostState != null) {
            // lowPriority → show snackbar, don't open dialog
            val text = appErrorText(context, errorType)
            snackbarHostState.showSnackbar(text)
        } else {
            // high priority or no snackbar host → open dialog
            openDialog.value = true
        }
    }

    if (openDialog.value) {
        // Connectivity is checked on each recomposition while the dialog is open, so it shows an
        // offline notice without a connection and a generic error otherwise, whatever the error
        // type was.
        val isConnected = context.isInternetConnected()
        val text = if (isConnected) R.string.error_occurred else R.string.no_internet_text
        val title = if (isConnected) R.string.error else R.string.no_internet_title
        BasicAlertDialogCustom(titleResId = title, textResId = text) { openDialog.value = false }
    }
}
