/*
 * Reports, on each call, whether the pager's current page equals the stored index.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.pager.PagerState

internal class ImageSliderPageSelected(
    private val pagerState: PagerState,
    private val index: Int
) : () -> Boolean {
    override fun invoke(): Boolean = pagerState.currentPage == index
}
