/*
 * Serves two unrelated callbacks through one () -> Unit, choosing the branch by action and casting
 * target and both states to the types that branch expects. The caller must pair each action with
 * matching argument types, because nothing is checked at construction.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager
import data.SpamRule

// action 0 reloads spam rules and logs from target (a PrefsManager);
// any other value clears the selection and hands it to target (the delete callback)
class SpamLoadOrClearAction(
    val target: Any,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val action: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (action) {
            0 -> {
                val prefsManager = target as PrefsManager
                val rulesState = firstState as MutableState<List<SpamRule>>
                val logsState = secondState as MutableState<List<Message>>
                rulesState.value = prefsManager
                    .getRules()
                logsState.value = prefsManager
                    .getMessages()
            }
            else -> {
                val onSet = target as (Set<Long>) -> Unit
                val selectedState = firstState as MutableState<Set<Long>>
                val flagState = secondState as MutableState<Boolean>
                // The selection is captured before it is cleared, so onSet receives the ids that
                // were selected, e.g. {4, 9}, not the empty set.
                val changed = selectedState.value
                selectedState.value = emptySet()
                // Both states are reset before onSet runs, so the selection and flag are already
                // cleared even if the callback throws.
                flagState.value = false
                onSet(changed)
            }
        }
    }
}
