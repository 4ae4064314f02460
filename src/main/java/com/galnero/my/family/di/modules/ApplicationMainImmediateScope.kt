/*
 * Qualifier for the scope built on the main-immediate dispatcher.
 */
package com.galnero.my.family.di.modules

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
annotation class ApplicationMainImmediateScope
