// Stand-in for the compose-state-events library (package de.belraria.composestateevents), which the
// registry does not serve: only the members the app calls, written from its call sites. An event is
// either triggered or consumed; EventEffect runs its action once for a triggered event, then onConsumed.
package de.belraria.composestateevents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

sealed interface StateEvent {
    object Triggered : StateEvent
    object Consumed : StateEvent
}

val triggered: StateEvent = StateEvent.Triggered
val consumed: StateEvent = StateEvent.Consumed

sealed interface StateEventWithContent<T>

/** Not a data class: two events with equal content are still two events. */
class StateEventWithContentTriggered<T>(val content: T) : StateEventWithContent<T>

class StateEventWithContentConsumed<T> : StateEventWithContent<T>

fun <T> triggered(content: T): StateEventWithContent<T> = StateEventWithContentTriggered(content)

fun <T> consumed(): StateEventWithContent<T> = StateEventWithContentConsumed()

@Composable
fun EventEffect(event: StateEvent, onConsumed: () -> Unit, action: suspend () -> Unit) {
    LaunchedEffect(key1 = event) {
        if (event is StateEvent.Triggered) {
            action()
            onConsumed()
        }
    }
}

@Composable
fun <T> EventEffect(event: StateEventWithContent<T>, onConsumed: () -> Unit, action: suspend (T) -> Unit) {
    LaunchedEffect(key1 = event) {
        if (event is StateEventWithContentTriggered<T>) {
            action(event.content)
            onConsumed()
        }
    }
}
