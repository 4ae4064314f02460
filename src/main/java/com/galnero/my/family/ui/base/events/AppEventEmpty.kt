/*
 * Placeholder event held by the shared flow before any real event arrives.
 */
package com.galnero.my.family.ui.base.events

data object AppEventEmpty : AppEvent
