/*
 * Composable body of the statistics screen's BottomSheetScaffold. Inside a Box padded at the
 * bottom, it draws the screen content, then the country picker and the contact picker sheets. Most
 * inputs are MutableState holders owned by the caller, so a country or contact picked here is
 * written straight into that shared state. Each handler is remembered on the states and callbacks
 * it wraps, so it stays the same object until one of those changes.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.StatisticsRange
import com.galnero.my.family.ui.modal.SelectContactBottomSheet
import com.galnero.my.family.ui.modal.SelectCountryBottomSheet

import kotlinx.collections.immutable.persistentListOf

internal class StatisticsScaffoldContent(
    private val scaffoldPaddings: PaddingValues,
    private val uiState: StatisticsUiState,
    private val onRangeChange: (StatisticsRange) -> Unit,
    private val addMemberTemplate: MutableState<FamilyMemberTemplate?>,
    private val openSheet: (StatisticsBottomSheetType) -> Unit,
    private val memberRequest: MutableState<MemberRequest?>,
    private val loadWaitingForConfirm: () -> Unit,
    private val topPadding: Dp,
    private val closeSheet: () -> Unit,
    private val consumeOpenContactsSheet: () -> Unit,
    private val country: MutableState<Country?>,
    private val openSelectCountryBottomSheet: MutableState<Boolean>,
    private val phoneNumber: MutableState<String>,
    private val openSelectContactBottomSheet: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        log.d("BottomSheetScaffold paddings: $paddingValues")
        // The bottom padding comes from scaffoldPaddings given at construction, not from the
        // paddingValues passed to invoke, which are only logged.
        val innerModifier =
            Modifier.padding(bottom = scaffoldPaddings.calculateBottomPadding())
        Box(modifier = innerModifier) {
            // Rebuilt only when the template state or openSheet changes; otherwise recomposition
            // reuses the same handler.
            val memberTemplateChangeHandler = remember(addMemberTemplate, openSheet) {
                StatisticsAddMember(
                    openSheet,
                    addMemberTemplate
                )
            }
            // Keyed on all three inputs the handler captures, so a change in any of them gives a
            // new handler.
            val memberRequestChangeHandler =
                remember(memberRequest, loadWaitingForConfirm, openSheet) {
                    StatisticsOpenWaitingForConfirmations(
                        loadWaitingForConfirm,
                        openSheet,
                        memberRequest
                    )
                }
            val closeSheetHandler = remember(closeSheet) {
                StatisticsCloseSheet(closeSheet)
            }
            StatisticsScreenContent(
                uiState,
                onRangeChange,
                memberTemplateChangeHandler,
                memberRequestChangeHandler,
                topPadding,
                closeSheetHandler
            )
            // A pending request from the state opens the contact picker once.
            if (uiState.openContactsSheet) {
                // Consuming right after raising the flag makes this run once. If
                // uiState.openContactsSheet stayed true, every recomposition would set the flag
                // back to true, and the sheet could not stay closed.
                openSelectContactBottomSheet.value = true
                consumeOpenContactsSheet()
            }
            val countries = uiState.newMemberSpec.countries
            val countryChangeHandler = remember(country) {
                StatisticsSelectCountry(country)
            }
            // Sets the flag to false; SelectCountryBottomSheet receives it as its dismiss
            // callback, next to the flag's current value.
            val openCountrySheetHandler = remember(openSelectCountryBottomSheet) {
                StatisticsHideCountrySheet(openSelectCountryBottomSheet)
            }
            // Visibility follows openSelectCountryBottomSheet.value. Reading it here recomposes
            // this block whenever the flag changes.
            SelectCountryBottomSheet(
                openSelectCountryBottomSheet.value,
                countries,
                countryChangeHandler,
                openCountrySheetHandler
            )
            // With no contacts loaded yet (null), the picker gets an empty persistent list instead
            // of null.
            val contactList = uiState.contacts ?: persistentListOf()
            // Picking a contact writes its first phone number, or an empty string, into the shared
            // phone number state.
            val phoneNumberChangeHandler = remember(phoneNumber) {
                StatisticsSelectContact(phoneNumber)
            }
            val openContactSheetHandler = remember(openSelectContactBottomSheet) {
                StatisticsHideContactSheet(openSelectContactBottomSheet)
            }
            SelectContactBottomSheet(
                openSelectContactBottomSheet.value,
                contactList,
                phoneNumberChangeHandler,
                openContactSheetHandler
            )
        }
    }
}
