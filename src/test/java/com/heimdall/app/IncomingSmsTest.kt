/*
 * Sends SMS-DELIVER broadcasts in the real PDU format to the app's receiver. It then checks what
 * is stored, which notifications are posted, and how their tap intents reopen MainActivity. pdu
 * builds a single-part PDU by hand. deliver wraps the parts in a broadcast and idles the main
 * looper, so the receiver has finished before any assertion. The 2 ms sleep keeps each delivery's
 * millisecond timestamp distinct, since the timestamp is a message's identity.
 */
package com.heimdall.app

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Telephony.Sms.Intents.SMS_DELIVER_ACTION
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.heimdall.app.AppTestSupport.app
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import com.heimdall.app.AppTestSupport.msg
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IncomingSmsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java)!!)

    /** A GSM 7-bit SMS-DELIVER PDU (ASCII letters, digits, spaces). */
    private fun pdu(sender: String, body: String) = ByteArrayOutputStream().apply {
        // The length byte written below counts digits, not bytes.
        val digits = sender.removePrefix("+")
        listOf(0, 4, digits.length, if (sender.startsWith("+")) 0x91 else 0x81).forEach { write(it) }
        // Digits are written two per byte, second digit in the high nibble, with F padding an odd
        // count. "5550002" becomes 55 05 00 F2.
        val p = if (digits.length % 2 == 1) digits + "F" else digits
        for (i in p.indices step 2) write((p[i + 1].digitToInt(16) shl 4) or p[i].digitToInt(16))
        listOf(0, 0, 0x42, 0x10, 0x20, 0x30, 0x40, 0x50, 0, body.length).forEach { write(it) }
        var acc = 0
        var bits = 0
        // Packs each character's 7 bits into bytes, low bits first. For "Hi", H (72) fills bits 0
        // to 6 and i (105) starts at bit 7, which gives 0xC8 and then 0x34.
        for (ch in body) {
            acc = acc or (ch.code shl bits); bits += 7
            while (bits >= 8) { write(acc and 0xFF); acc = acc ushr 8; bits -= 8 }
        }
        // The last character's leftover bits go into a final byte.
        if (bits > 0) write(acc and 0xFF)
    }.toByteArray()

    /** Delivers one SMS of [parts] as the system does, 2 ms after the last. */
    private fun deliver(sender: String, vararg parts: String) {
        Thread.sleep(2)
        // Each body part becomes its own PDU, and the receiver joins them in order.
        val pdus = parts.map { pdu(sender, it) }.toTypedArray<Any>()
        app.sendBroadcast(Intent(SMS_DELIVER_ACTION).setPackage(app.packageName).putExtra("pdus", pdus).putExtra("format", "3gpp"))
        // Runs the queued broadcast on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anIncomingSmsIsListedAndNotified() {
        freshStore(msg(1000, "+15550002", "Earlier note"))
        launch().use {
            deliver("+15551234567", "See you at noon")
            compose.onNodeWithText("See you at noon").assertExists()
        }
        val m = stored.first()
        assertEquals(2, stored.size)
        // The notification id is the timestamp's low 32 bits. Its PendingIntent must target
        // MainActivity and carry that timestamp.
        val tap = shadowOf(nm.getNotification(m.timestamp.toInt()).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(m.timestamp, tap.getLongExtra(MainActivity.EXTRA_TIMESTAMP, 0))
    }

    @Test
    fun incomingSmsIsClassifiedWhileTheMasterSwitchIsOn() {
        freshStore()
        prefs.edit().putStringSet("filtered_keywords", setOf("loan")).commit()
        // The two parts join into "Win a free LOAN now", and its lower-cased copy matches the
        // keyword "loan".
        deliver("+15550001", "Win a free ", "LOAN now")
        // Without a plus, the sender is still all digits, but the code in the body makes the
        // message OTP first.
        deliver("5550002", "Your code is 482913")
        // An empty sender is stored as "Unknown". Since that is not digits, the message falls into
        // SERVICE.
        deliver("", "nobody")
        app.sendBroadcast(Intent(SMS_DELIVER_ACTION).setPackage(app.packageName)) // no PDUs: ignored
        prefs.edit().putBoolean("master_active", false).commit()
        // With the switch off, the keyword is not checked, so this message is PERSONAL and
        // notified.
        deliver("+15550003", "Cheap loan")
        val all = stored
        // Newest first, since each message is put at the head of the log.
        assertEquals(listOf("Cheap loan", "nobody", "Your code is 482913", "Win a free LOAN now"), all.map { it.body })
        assertEquals(listOf(null, null, null, "keyword: loan"), all.map { it.spamReason })
        assertEquals("Unknown", all[1].sender)
        assertEquals(listOf("PERSONAL", "SERVICE", "OTP", "SPAM"), all.map { it.category })
        // Every message except the spam one is notified.
        assertEquals(3, nm.size())
        all.take(3).forEach { assertNotNull(nm.getNotification(it.timestamp.toInt())) }
    }

    @Test
    fun tappingTheNotificationOpensTheMessage() {
        freshStore(msg(1000, "+15550002", "Earlier note"))
        launch().use { deliver("+15551234567", "See you at noon") }
        val m = stored.first()
        nm.getNotification(m.timestamp.toInt()).contentIntent.send()
        // Sending the PendingIntent records the activity start, and launching a scenario on that
        // intent plays the notification tap.
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use { s ->
            compose.onNodeWithText("// +15551234567").assertExists()
            // The screen clears the pending timestamp once it has opened the message.
            s.onActivity { a -> assertNull(a.pendingTimestamp.value) }
            compose.onNodeWithContentDescription("Close").performSemanticsAction(SemanticsActions.OnClick)
            s.recreate() // turning the device does not open the closed message again
            compose.onNodeWithText("// +15551234567").assertDoesNotExist()
        }
        assertTrue(stored.first().isRead)
        // Opening the message cancelled its notification.
        assertNull(nm.getNotification(m.timestamp.toInt()))
    }

    @Test
    fun aNewIntentOpensTheMessageOnTheInboxTab() {
        freshStore(msg(1000, "+15550002", "Earlier note"), msg(3000, "+15550004", "Later note"))
        launch().use { s ->
            compose.onNodeWithContentDescription("Settings").performClick()
            val newIntent = { t: Long ->
                val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TIMESTAMP, t)
                s.onActivity { a -> InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, intent) }
            }
            newIntent(2000) // no such message: nothing opens
            compose.onNodeWithText("// SPAM FILTER").assertExists()
            // A timestamp with no matching message is still consumed and cleared.
            s.onActivity { a -> assertNull(a.pendingTimestamp.value) }
            newIntent(1000)
            // A known timestamp opens that message and switches from settings back to the inbox
            // tab.
            compose.onNodeWithText("// +15550002").assertExists()
            compose.onNodeWithText("// INBOX").assertExists()
        }
        // Only the opened message at 1000 is read; the store keeps the seeded order 1000, 3000.
        assertEquals(listOf(true, false), stored.map { it.isRead })
    }
}
