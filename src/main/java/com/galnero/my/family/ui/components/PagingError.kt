/*
 * Shows a snackbar when a paging list's first or refreshed load fails. PagingError checks the
 * refresh state of the LazyPagingItems on each recomposition and, when the error is not marked low
 * priority, gets its message from appErrorText and launches the snackbar from a LaunchedEffect.
 */
package com.galnero.my.family.ui.components

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.R
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.AppGpsError
import com.galnero.my.family.domain.model.AppNoInternetError
import com.galnero.my.family.domain.model.AppUnknownError
import com.galnero.my.family.util.isInternetConnected

@Composable
fun PagingError(
		items: LazyPagingItems<*>,
		snackbarHostState: SnackbarHostState,
		lowPriority: Boolean = true
) {
		
		// lowPriority defaults to true, so callers must pass false to get any snackbar; errors in
		// append or prepend loads are never shown here.
		if (!lowPriority && items.loadState.refresh is LoadState.Error) {
				val context = LocalContext.current
				val errorMessage = appErrorText(context)
				
				// Keyed on the host state, the effect runs once while the error lasts; it only
				// runs again if the host changes or the error clears and then returns.
				LaunchedEffect(snackbarHostState) {
						snackbarHostState.showSnackbar(message = errorMessage)
				}
		}
		
}
		
fun appErrorText(
		ctx: Context,
		appError: AppErrorType = AppUnknownError()
): String {
		// Unknown errors are treated like missing internet: with no connection both give
		// no_internet_text, and when connected both give error_occurred.
		val errorStringId = when (appError) {
				is AppNoInternetError, is AppUnknownError -> {
						if (ctx.isInternetConnected())
								R.string.error_occurred
						else
								R.string.no_internet_text
				}
				
				is AppGpsError -> {
						R.string.gps_error
				}
		}
		
		return ctx.getString(errorStringId)
}
