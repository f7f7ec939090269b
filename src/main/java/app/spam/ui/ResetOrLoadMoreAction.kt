/*
 * Runs one of two actions on an untyped target picked by kind: kind 0 clears a MainActivity's
 * pending timestamp, any other kind adds 25 to an int state.
 */
package app.spam.ui

import com.heimdall.app.MainActivity

class ResetOrLoadMoreAction(
    private val target: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as MainActivity).pendingTimestamp.value = null
            else -> {
                val state = target as androidx.compose.runtime.MutableIntState
                state.intValue += 25
            }
        }
    }
}
