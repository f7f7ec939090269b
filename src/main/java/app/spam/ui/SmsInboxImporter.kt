/*
 * Reads up to 10,000 inbox messages, newest first, checks each against the stored spam rules, and
 * merges the new ones into the saved message list. Reading runs outside the shared lock. The
 * merge, cache update, save and change notification all run together under PrefsManager.lock. An
 * exception while reading returns early with the import flags unset. Otherwise both flags are set,
 * even when nothing was imported.
 */
package app.spam.ui

import android.content.Context
import android.provider.Telephony
import android.util.Log
import data.Message
import data.MessageComparator
import data.PrefsManager
import linkify.SpamRuleCompiler
import sms.SmsHelper

class SmsInboxImporter(
    private val repository: PrefsManager,
    private val context: Context
) {
    fun run() {
        // The rules are compiled once here and reused for every row.
        val existingRules = SpamRuleCompiler.toCompiledRules(repository.getRules())
        val importedMessages = mutableListOf<Message>()

        try {
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(
                Telephony.Sms.Inbox.CONTENT_URI,
                arrayOf(Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.READ),
                null, null, "${Telephony.Sms.DATE} DESC"
            )

            cursor?.use {
                // getColumnIndex returns -1 for a missing column. Each field below then falls back
                // to a default: Unknown sender, empty body, current time, unread.
                val addressCol = it.getColumnIndex(Telephony.Sms.ADDRESS)
                val bodyCol = it.getColumnIndex(Telephony.Sms.BODY)
                val dateCol = it.getColumnIndex(Telephony.Sms.DATE)
                val readCol = it.getColumnIndex(Telephony.Sms.READ)

                var count = 0
                // Rows come newest first, so stopping at 10,000 skips only the oldest inbox
                // messages.
                while (it.moveToNext() && count < 10000) {
                    val sender = if (addressCol != -1) it.getString(addressCol) ?: "Unknown" else "Unknown"
                    val body = if (bodyCol != -1) it.getString(bodyCol) ?: "" else ""
                    val timestamp = if (dateCol != -1) it.getLong(dateCol) else System.currentTimeMillis()
                    val isRead = if (readCol != -1) it.getInt(readCol) == 1 else false

                    // Rule matching uses the body with invisible characters stripped, plus its
                    // lowercase form. The stored body and the categorize call still get the raw
                    // text.
                    val normalizedBody = SpamRuleCompiler.invisibleCharRegex.replace(body, "")
                    val lowercaseBody = normalizedBody.lowercase()
                    val rule = SpamRuleCompiler.findMatchingRule(normalizedBody, lowercaseBody, existingRules)
                    val spamReason = rule?.reason
                    val isSpam = spamReason != null
                    val category = SmsHelper.categorize(sender, body, isSpam).name

                    importedMessages.add(
                        Message(
                            timestamp = timestamp,
                            sender = sender,
                            body = body,
                            isSpam = isSpam,
                            spamReason = spamReason,
                            isRead = true,
                            category = category
                        )
                    )
                    count++
                }
            }
        } catch (e: Exception) {
            Log.e("SmsRoleHelper", "Failed to read existing inbox messages", e)
            // The done flags stay unset, so SmsImportEffect tries again, e.g. once READ_SMS is granted.
            return
        }

        if (importedMessages.isNotEmpty()) {
            synchronized(PrefsManager.lock) {
                val currentStored = repository.getMessages()
                // Duplicates are detected by timestamp alone. An inbox row whose timestamp equals
                // any stored message's timestamp is dropped, even if its sender or body differ.
                val existingTimestamps = currentStored.map { m -> m.timestamp }.toSet()
                val newMessages = importedMessages.filter { m -> m.timestamp !in existingTimestamps }.map { it.copy(isRead = true) }
                // After sorting with MessageComparator(1), only the first 10,000 are kept. For
                // example, 9,500 stored plus 800 new gives 10,300, and the 300 sorted last are
                // dropped.
                val merged = currentStored
                    .plus(newMessages)
                    .sortedWith(MessageComparator(1))
                    .let { list -> if (list.size > 10000) list.take(10000) else list }
                    .toList()
                // The cache is replaced before saving, and listeners are notified last, all while
                // the lock is still held.
                PrefsManager.cachedMessages = merged
                repository.saveMessages(merged)
                PrefsManager.notifyChanged()
            }
        }

        // Both flags are set even when the query found nothing, so SmsImportEffect will not run the
        // import again.
        repository.prefs.edit().putBoolean("has_imported_initial_sms", true).apply()
        repository.prefs.edit().putBoolean("has_imported_full_sms_v2", true).apply()
    }
}
