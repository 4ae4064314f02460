/*
 * Supplies the activity's default ViewModelProvider.Factory, read at each call rather than
 * captured when the producer is built.
 */
package com.galnero.my.family.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactoryProducer(private val componentActivity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return componentActivity.defaultViewModelProviderFactory
    }
}
