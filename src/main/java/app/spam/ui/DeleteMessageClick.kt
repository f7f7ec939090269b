/*
 * Handles a delete tap on a message and splits on `isSpam`. A spam message is removed from prefs
 * at once, and the shared list state is reloaded. Any other message is only handed to a
 * confirmation dialog through `cleanMessageToDelete`. In both cases the open modal is closed by
 * nulling `selectedMessageForModal`.
 */
package app.spam.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import data.Message
import data.PrefsManager

class DeleteMessageClick(
    private val message: Message,
    private val prefsManager: PrefsManager,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val inspectedLogs: MutableState<List<Message>>,
    private val selectedMessageForModal: MutableState<Message?>,
    private val cleanMessageToDelete: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        if (message.isSpam) {
            prefsManager.deleteMessage(message.timestamp)
            // The dismiss job runs on the IO dispatcher, so the list reload and toast below do not
            // wait for it.
            coroutineScope.launch(Dispatchers.IO) { 
                DismissItemJob(context, message, null).invokeSuspend(Unit)
            }
            // The list is re-read from prefs after the deletion, so the removed entry drops out of
            // the displayed logs.
            inspectedLogs.value = prefsManager.getMessages()
            selectedMessageForModal.value = null
            Toast.makeText(context, "Spam message deleted", Toast.LENGTH_SHORT).show()
        } else {
            // Non-spam messages need a separate confirmation before deletion
            selectedMessageForModal.value = null
            // Setting this opens the confirmation dialog; the message is not removed here.
            cleanMessageToDelete.value = message
        }
    }
}
