package app.spam.ui

import android.app.NotificationManager
import android.content.Context
import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the message with [messageId]: marks it as read, cancels its notification,
 * reloads [messages], selects it and switches to the Inbox tab.
 * [onDone] is called for any positive id, whether or not the message was found.
 */
class CancelNotificationAction(
    private val messageId: Long?,
    private val repository: PrefsManager,
    private val context: Context,
    private val onDone: ResetOrLoadMoreAction,
    private val messages: MutableState<List<Message>>,
    private val selectedMessage: MutableState<Message?>,
    private val selectedTab: MutableState<Destination>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null, zero or negative id does nothing, and onDone is not called either.
        if (messageId != null && messageId > 0L) {
            val msg = repository.getMessages().firstOrNull { it.timestamp == messageId }
            if (msg != null) {
                repository.markAsRead(msg.timestamp)
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                // The Int id only matches a notification that was posted under the same Int value
                // as the message id.
                nm.cancel(msg.timestamp.toInt())
                // The list is reloaded after markAsRead so it shows the read state.
                messages.value = repository.getMessages()
                // The selection is built from the copy found before marking, with its flags set
                // locally.
                selectedMessage.value = msg.copy(isRead = true, isSeen = true)
                selectedTab.value = Destination.INBOX
            }
            onDone()
        }
    }
}
