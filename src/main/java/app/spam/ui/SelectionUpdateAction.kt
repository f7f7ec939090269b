/*
 * Adds or removes message-group ids in a shared selection set: when selecting is true the ids are
 * removed, otherwise added; mode 0 uses only the head message timestamp and any other mode uses
 * every id in allIds.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class SelectionUpdateAction(
    private val selecting: Boolean,
    private val message: UiMessageGroup,
    private val selectedTimestamps: MutableState<Set<Long>>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val timestamp = message.head.message.timestamp
                selectedTimestamps.value = if (selecting) {
                    selectedTimestamps.value - timestamp
                } else {
                    selectedTimestamps.value + timestamp
                }
            }

            else -> {
                val allIds = message.allIds
                selectedTimestamps.value = if (selecting) {
                    // Subtracting a set removes each of its elements, e.g. {1, 2, 3} minus {2, 3}
                    // gives {1}.
                    selectedTimestamps.value - allIds.toSet()
                } else {
                    selectedTimestamps.value + allIds.toSet()
                }
            }
        }
    }
}
