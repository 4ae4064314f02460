/*
 * Supplies view-model creation extras: the given producer's result when present and non-null,
 * otherwise the activity's default creation extras.
 */
package com.galnero.my.family.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val componentActivity: ComponentActivity
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: componentActivity.defaultViewModelCreationExtras
    }
}
