/*
 * Sets inclusive on a popUpTo builder, so the target destination is popped as well.
 */
package com.galnero.my.family.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object AppNavGraphPopUpInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
