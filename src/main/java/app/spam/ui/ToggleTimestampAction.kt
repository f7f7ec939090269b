/*
 * Toggles one timestamp in a state-held set: a present value is removed and an absent one added,
 * e.g. {5} with 5 gives an empty set.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class ToggleTimestampAction(
    private val timestampsState: MutableState<Set<Long>>,
) : (Long) -> Unit {
    override fun invoke(timestamp: Long) {
        timestampsState.value = if (timestampsState.value.contains(timestamp)) {
            timestampsState.value - timestamp
        } else {
            timestampsState.value + timestamp
        }
    }
}
