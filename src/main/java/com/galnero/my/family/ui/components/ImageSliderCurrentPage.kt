/*
 * Exposes the pager's current page, read fresh from PagerState on every invoke.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.pager.PagerState

internal class ImageSliderCurrentPage(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
