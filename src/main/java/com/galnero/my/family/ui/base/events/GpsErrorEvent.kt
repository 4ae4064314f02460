/*
 * Event with no data; because it is one object, emitting it twice in a row is conflated by the
 * state flow.
 */
package com.galnero.my.family.ui.base.events

data object GpsErrorEvent : AppEvent
