/*
 * Exposes payment state as a StateFlow that starts as Loading and becomes Success once init
 * fetches billing options. The fetch runs in viewModelScope, so it is cancelled when the ViewModel
 * is cleared.
 */
package com.galnero.my.family.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galnero.my.family.billing.BillingManager
import com.galnero.my.family.ui.base.UiState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentViewModel @Inject constructor(
) : ViewModel() {

    private val _uiState =
        MutableStateFlow<UiState<PaymentUiState>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaymentUiState>> = _uiState.asStateFlow()

    fun init(billingManager: BillingManager) {
        log.e("init: getBillings")
        viewModelScope.launch {
            val options = billingManager.getBillings(BillingManager.LIST_OF_PRODUCTS)
            // A null or empty result emits nothing, so the state stays Loading.
            if(!options.isNullOrEmpty())
                _uiState.emit(UiState.Success(PaymentUiState(options.toImmutableList())))
        }
    }
}
