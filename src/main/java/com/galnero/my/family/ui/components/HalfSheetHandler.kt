/*
 * Decides whether a Material3 sheet may accept a new SheetValue, while keeping a three-level
 * HalfSheetExpandedType that the caller holds in MutableState. In onlyExpanded mode, Expanded and
 * PartiallyExpanded map straight to FULL and COLLAPSED and are accepted. Otherwise a request is
 * handled only if more than 1000 ms passed since the last handled one, and the level moves one
 * step per request.
 */
package com.galnero.my.family.ui.components

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import com.galnero.my.family.FmlyApp
import java.time.Instant

object HalfSheetHandler {

    /**
     * Returns true only to let the sheet settle; in stepped mode Expanded always returns false, so
     * the sheet is held while only expandedType advances.
     */
    fun confirmValueChange(
        newValue: SheetValue,
        expandedType: MutableState<HalfSheetExpandedType>,
        lastChangeTime: MutableState<Long>,
        onlyExpanded: Boolean
    ): Boolean {
        var result = false
        if (onlyExpanded) {
            when (newValue) {
                SheetValue.Expanded -> {
                    expandedType.value = HalfSheetExpandedType.FULL
                    result = true
                }

                SheetValue.PartiallyExpanded -> {
                    expandedType.value = HalfSheetExpandedType.COLLAPSED
                    result = true
                }

                SheetValue.Hidden -> { //skip
                }
            }
        } else {
            // Example: a request 400 ms after the last handled one is dropped and returns false,
            // and lastChangeTime stays unchanged.
            if (lastChangeTimeoutPassed(lastChangeTime.value)) {
                when (newValue) {
                    SheetValue.Expanded -> {
                        when (expandedType.value) {
                            HalfSheetExpandedType.COLLAPSED -> {
                                expandedType.value = HalfSheetExpandedType.HALF
                            }

                            HalfSheetExpandedType.HALF -> {
                                expandedType.value = HalfSheetExpandedType.FULL
                            }

                            HalfSheetExpandedType.FULL -> {
                                //skip
                            }
                        }
                    }

                    SheetValue.PartiallyExpanded -> {
                        // From HALF a collapse is accepted, while FULL only steps down to HALF and
                        // returns false.
                        when (expandedType.value) {
                            HalfSheetExpandedType.FULL -> {
                                expandedType.value = HalfSheetExpandedType.HALF
                            }

                            HalfSheetExpandedType.HALF -> {
                                expandedType.value = HalfSheetExpandedType.COLLAPSED
                                result = true
                            }

                            HalfSheetExpandedType.COLLAPSED -> {
                                //skip
                                result = true
                            }
                        }
                    }

                    SheetValue.Hidden -> FmlyApp.logNonFatal("Invalid value SheetValue.Hidden")
                }

                // Stamped even when the request is rejected, so any handled request restarts the
                // 1000 ms window.
                lastChangeTime.value = getNowTimeMillis()
            } else {
                log.d("confirmValueChange:  skip newValue by timeout = $newValue, ")
            }
        }
        log.d("confirmValueChange:  newValue = $newValue, result = $result, expandedType =${expandedType.value}")
        return result
    }

    /**
     * Returns epoch milliseconds; the 1000 threshold below depends on this unit.
     */
    private fun getNowTimeMillis(): Long {
        // Get the current Instant
        return Instant.now().toEpochMilli()
    }

    private fun lastChangeTimeoutPassed(lastChangeTime: Long): Boolean {
        val diff = getNowTimeMillis() - lastChangeTime
        // The comparison is strict, so exactly 1000 ms since the last change still counts as
        // within the timeout.
        val result = diff > 1000
        log.d("lastChangeTimeoutPassed: result = $result, diff = $diff, lastChangeTime = $lastChangeTime")
        return result
    }
}
