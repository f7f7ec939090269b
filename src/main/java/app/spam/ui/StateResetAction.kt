/*
 * Writes a fixed value chosen by kind into a shared untyped state: true, false, null, an empty
 * Set<Long>, Destination.INBOX or Destination.SETTINGS.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class StateResetAction(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val value = emptySet<Long>()
        val inboxValue = Destination.INBOX
        when (kind) {
            0 -> state.value = true
            // Kinds 1 and 7 store an empty set, clearing whatever the set held.
            1 -> state.value = value
            // Kind 2 flips the current Boolean; the cast throws ClassCastException if the state
            // holds anything else, such as null.
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = null

            4 -> {
                state.value = inboxValue
            }

            5 -> state.value = null
            6 -> state.value = null
            7 -> state.value = value

            8 -> {
                state.value = false
            }

            9 -> {
                val targetValue = Destination.SETTINGS
                state.value = targetValue
            }

            10 -> {
                val targetValue = inboxValue
                state.value = targetValue
            }

            11 -> {
                state.value = null
            }

            12 -> {
                state.value = null
            }

            13 -> {
                state.value = false
            }

            else -> {
                // Kinds 3, 5, 6, 11, 12 and any unlisted kind all store null.
                state.value = null
            }
        }
    }
}
