/*
 * Writes the text field's new string into state unchanged; both kind branches do the same
 * assignment.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState

class TextFieldUpdateAction(
    private val kind: Int,
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (kind) {
            0 -> state.value = value
            else -> state.value = value
        }
    }
}
