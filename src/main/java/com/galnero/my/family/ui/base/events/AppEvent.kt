/*
 * Sealed marker type for every event sent through the shared event flow.
 */
package com.galnero.my.family.ui.base.events

sealed interface AppEvent
