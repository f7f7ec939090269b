/*
 * Packs one of two screens into a single object whose `kind` tag is set by its constructor. The
 * message constructor sets kind 1 and fills the message and its two callbacks, while the prefs
 * constructor sets kind 0 and fills the prefs fields.
 */
package app.spam.ui

import androidx.compose.runtime.Composable
import data.Message
import data.PrefsManager

class ComposableActionWrapper private constructor(
    private val kind: Int,
    private val prefsManager: PrefsManager?,
    private val directOpenTimestamp: Long?,
    private val onDirectOpenConsumed: ResetOrLoadMoreAction?,
    private val message: Message?,
    private val onDismiss: Function0<Unit>?,
    private val onDelete: Function0<Unit>?
) {
    constructor(message: Message, onDismiss: Function0<Unit>, onDelete: Function0<Unit>) : this(1, null, null, null, message, onDismiss, onDelete)
    constructor(prefsManager: PrefsManager, directOpenTimestamp: Long?, onDirectOpenConsumed: ResetOrLoadMoreAction) : this(0, prefsManager, directOpenTimestamp, onDirectOpenConsumed, null, null, null)

    @Composable
    fun Content() {
        // Each `!!` relies on the chosen constructor having filled exactly the fields its branch
        // reads.
        when (kind) {
            0 -> ComposeHelpers.appContent(prefsManager!!, directOpenTimestamp, onDirectOpenConsumed!!)
            else -> ComposeHelpers.messageDetail(message!!, onDismiss!!, onDelete!!)
        }
    }
}
