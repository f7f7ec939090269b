/*
 * Runs one of two bulk edits on the stored message list, then refreshes the caller's inspectedLogs
 * state and shows a toast with the count. Each edit reads, changes and writes the list while
 * holding PrefsManager.lock. Inside the lock it puts the result in PrefsManager.cachedMessages and
 * saves the same list before calling notifyChanged. The refresh for inspectedLogs reads
 * getMessages again after the lock is released.
 */
package app.spam.ui

import android.app.NotificationManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager

// action 0 marks every message as read, any other value purges spam messages
class MessageActions(
    val prefsManager: PrefsManager,
    val context: Context,
    val inspectedLogs: MutableState<List<Message>>,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                var readCount = 0
                synchronized(PrefsManager.lock) {
                    val messages = prefsManager.getMessages().toMutableList()
                    for (i in messages.indices) {
                        if (!messages[i].isRead) {
                            messages[i] = messages[i].copy(isRead = true)
                            readCount++
                        }
                    }
                    // When nothing was unread, readCount stays 0 and the cache update, the save
                    // and the change notification are all skipped; the toast still reports 0.
                    if (readCount > 0) {
                        PrefsManager.cachedMessages = messages
                        prefsManager.saveMessages(messages)
                        PrefsManager.notifyChanged()
                    }
                }

                // Every notification posted by this app is cancelled, even when no message changed
                // state.
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.cancelAll()

                inspectedLogs.value = prefsManager
                    .getMessages()

                Toast.makeText(
                    context,
                    "Marked $readCount message(s) as read",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                var purgeCount = 0
                synchronized(PrefsManager.lock) {
                    // Example: 5 stored messages with 2 spam give purgeCount 2, and the other 3
                    // are saved; unlike the read branch, the save and the notification also happen
                    // when purgeCount is 0.
                    val messages = prefsManager.getMessages()
                    purgeCount = messages.count { it.isSpam }
                    val remaining = messages.filter { !it.isSpam }.toMutableList()
                    PrefsManager.cachedMessages = remaining
                    prefsManager.saveMessages(remaining)
                    PrefsManager.notifyChanged()
                }

                inspectedLogs.value = prefsManager
                    .getMessages()

                Toast.makeText(
                    context,
                    "Purged $purgeCount spam message(s)",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
