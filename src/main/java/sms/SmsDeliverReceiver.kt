/*
 * Turns one SMS delivery broadcast into a stored Message. It joins the broadcast's parts and looks
 * for a matching rule while filtering is on. It then puts the message at the head of the log under
 * the store's lock, bumps the change counter, and posts a notification unless the message is spam.
 * The notification's tap intent carries the message timestamp, which MainActivity reads back as
 * the message to open.
 */
package sms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import com.heimdall.app.MainActivity
import data.Message
import data.PrefsManager
import linkify.SpamRuleCompiler

/**
 * Receives each SMS delivered to the default SMS app: classifies it against the rules while the
 * master switch is on, stores it, and posts a notification unless it is spam.
 */
class SmsDeliverReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val parts = Telephony.Sms.Intents.getMessagesFromIntent(intent)
        // A broadcast with no readable parts stores and notifies nothing.
        if (parts.isNullOrEmpty()) return
        // An address that is null or empty on the first part is stored as "Unknown".
        val sender = parts[0].originatingAddress?.ifEmpty { null } ?: "Unknown"
        // The parts of a long message are concatenated in arrival order, and a null body counts as
        // empty.
        val body = parts.joinToString("") { it.messageBody.orEmpty() }
        val prefsManager = PrefsManager(context)
        // Normalised as the inbox import does it: invisible characters are ignored for matching.
        val rule = if (prefsManager.prefs.getBoolean("master_active", true)) {
            // Only matching uses the stripped copy; the stored body keeps the text as received.
            val normalizedBody = SpamRuleCompiler.invisibleCharRegex.replace(body, "")
            SpamRuleCompiler.findMatchingRule(
                normalizedBody, normalizedBody.lowercase(), SpamRuleCompiler.toCompiledRules(prefsManager.getRules())
            )
        } else null
        // With the master switch off, no rule is looked up, so no message is spam.
        val isSpam = rule != null
        val message = Message(
            timestamp = System.currentTimeMillis(),
            sender = sender,
            body = body,
            isSpam = isSpam,
            spamReason = rule?.reason,
            category = SmsHelper.categorize(sender, body, isSpam).name,
        )
        // The read and the save share one lock, so a concurrent update cannot land between them
        // and be lost.
        synchronized(PrefsManager.lock) {
            prefsManager.saveMessages(listOf(message) + prefsManager.getMessages())
        }
        PrefsManager.notifyChanged()
        if (!isSpam) notify(context, message)
    }

    private fun notify(context: Context, message: Message) {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_HIGH))
        val open = Intent(context, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_TIMESTAMP, message.timestamp)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The request code is the low 32 bits of the timestamp, so each message gets its own
        // PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would overwrite an earlier
        // notification's timestamp extra.
        val tap = PendingIntent.getActivity(
            context, message.timestamp.toInt(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = Notification.Builder(context, "messages")
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(message.sender)
            .setContentText(message.body)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        // This uses the same Int id as the request code, so a caller that knows the timestamp can
        // find or cancel this notification.
        nm.notify(message.timestamp.toInt(), notification)
    }
}
