/*
 * Returns the PAGE_COUNT constant as a () -> Int page-count provider.
 */
package com.galnero.my.family.ui.components

internal object ImageSliderPageCount: () -> Int {
    override fun invoke(): Int {
        return PAGE_COUNT
    }
}
