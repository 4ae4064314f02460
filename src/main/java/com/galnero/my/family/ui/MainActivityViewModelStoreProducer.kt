/*
 * Returns the activity's ViewModelStore at call time, so view models live in that store.
 */
package com.galnero.my.family.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreProducer(private val componentActivity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return componentActivity.viewModelStore
    }
}
