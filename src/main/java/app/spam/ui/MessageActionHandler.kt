/*
 * Handles messages in one of two ways chosen by constructor: the first opens a single Message,
 * marking it read and putting it in the selected-message state, the second removes a set of
 * messages by timestamp under a shared lock. Both cancel notifications whose id is the timestamp
 * cut to Int, then reload logsState from prefs so the list matches storage.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Reached only through the two public constructors, which fix kind at 0 or 1 and put either a
 * selected-message state or a coroutine scope in extra.
 */
class MessageActionHandler private constructor(
    val kind: Int,
    val prefs: PrefsManager,
    val context: Context,
    val logsState: MutableState<List<Message>>,
    val extra: Any
) : (Any) -> Unit {
    constructor(prefs: PrefsManager, context: Context, logsState: MutableState<List<Message>>, extra: MutableState<Message?>) : this(0, prefs, context, logsState, extra)
    constructor(prefs: PrefsManager, scope: CoroutineScope, context: Context, logsState: MutableState<List<Message>>) : this(1, prefs, context, logsState, scope)

    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                val message = input as Message
                val selectedState = extra as MutableState<Message?>
                // The timestamp serves as the message id and, truncated by toInt, as the
                // notification id.
                val id = message.timestamp
                prefs.markAsRead(id)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(id.toInt())
                logsState.value = prefs.getMessages()
                selectedState.value = message.copy(isRead = true, isSeen = true)
            }
            else -> {
                val scope = extra as CoroutineScope
                val timestamps = input as Set<Number>
                var deletedCount = 0
                // An empty set skips storage, leaving deletedCount at 0; the steps below still run
                // and the toast reports 0.
                if (timestamps.isNotEmpty()) {
                    // Reading, filtering and saving all happen under PrefsManager.lock, so other
                    // holders of the lock cannot change the list between these steps.
                    synchronized(PrefsManager.lock) {
                        val current = prefs.getMessages().toMutableList()
                        // The count is the size before minus the size after; e.g. 10 stored with 3
                        // matching gives 10 - 7 = 3.
                        deletedCount = current.size
                        current.removeAll { SwitchableCallback(timestamps, 1)(it) == true }
                        deletedCount -= current.size
                        // The cache and storage are written only when something was removed.
                        if (deletedCount > 0) {
                            PrefsManager.cachedMessages = current
                            prefs.saveMessages(current)
                            PrefsManager.notifyChanged()
                        }
                    }
                }
                // Taken from the on-screen list before the reload below, which would drop these
                // entries.
                val bulkToDelete = logsState.value.filter { it.timestamp in timestamps }
                scope.launch(Dispatchers.IO) { BulkItemActionJob(ArrayList(bulkToDelete), context, null).invokeSuspend(Unit) }
                timestamps.forEach { timestamp ->
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(timestamp.toLong().toInt())
                }
                logsState.value = prefs.getMessages()
                android.widget.Toast.makeText(context, "Deleted $deletedCount message(s)", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
