/*
 * Robolectric tests for the message detail dialog. Each UI test seeds the store, launches the app
 * and taps a feed row by its body text. It then checks what the dialog shows, copies, links or
 * deletes. Helpers build messages whose category comes from SmsHelper.categorize, dig the body
 * TextView out of the latest dialog, and read the clipboard and started intents through
 * Robolectric shadows. Other tests call SmsHelper.categorize and ProtectedTextFinder.find directly
 * to pin down the category ranking and the one-time-code rule the dialog relies on. Each test
 * closes one dialog before opening the next row, because bodyView reads whichever dialog was shown
 * last.
 */
package com.heimdall.app

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.provider.Telephony
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.spam.ui.UiFormats
import com.heimdall.app.AppTestSupport.app
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import data.Message
import data.PrefsManager
import linkify.MessageCategory
import linkify.ProtectedTextFinder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sms.SmsHelper
import stubs.SystemSmsProvider
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageDetailTest {
    /**
     * The empty rule sets no content of its own. The composition comes from the activity that
     * launch() starts, so the rule is used only to find nodes and to wait or drive the clock.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The spam reason is a fixed "keyword: x" for spam and null otherwise. The category is
     * computed from the same sender, body and spam flag the app's categorizer sees, so the stored
     * value matches SmsHelper.categorize; for example, a spam message gets SPAM, as the ranking
     * test below shows.
     */
    private fun m(ts: Long, sender: String, body: String, spam: Boolean = false, trusted: Boolean = false, tag: String? = null) =
        Message(ts, sender, body, spam, if (spam) "keyword: x" else null,
            category = SmsHelper.categorize(sender, body, spam).name, isTrusted = trusted, tag = tag)

    /** Stores the messages with spam shown in the feed, so every row can be opened. */
    private fun store(vararg messages: Message) =
        freshStore(*messages).prefs.edit().putBoolean("show_spam_in_feed", true).commit()

    /**
     * onNodeWithText matches the whole text exactly and needs a single node to click, so the
     * bodies within one test must be distinct.
     */
    private fun open(body: String) = compose.onNodeWithText(body).performClick()

    /**
     * The body is a classic TextView, not a Compose Text, so its text and spans are read from the
     * View tree of the latest dialog's window.
     */
    private fun bodyView(): TextView {
        // Depth-first search: it returns v if v is a TextView, otherwise the first match among a
        // ViewGroup's children in index order, otherwise null.
        fun find(v: View): TextView? =
            v as? TextView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Waiting for idle lets the dialog opened by the preceding click appear before the latest
        // dialog is fetched.
        compose.waitForIdle()
        // Either !! fails the test if no dialog window exists or it holds no TextView.
        return find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    }

    /** Taps every link of the open message's body and tells what each started. */
    private fun tapLinks(): List<String> {
        val view = bodyView()
        val text = view.text as Spanned
        // Sorting the spans by their start offset puts the result in reading order. For the ad in
        // the link test, that order is the http link, then the www host, then the phone number.
        return text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.map {
            // Each onClick is expected to start one activity. nextStartedActivity removes that
            // intent from the shadow's queue, so each span reads its own intent, and a span that
            // starts nothing fails when its action is read.
            it.onClick(view)
            val intent = shadowOf(app).nextStartedActivity
            "${intent.action} ${intent.data}"
        }
    }

    /**
     * Returns the first clip item as text; !! fails the test when nothing has been copied.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun readingAMessageShowsSenderCategoryTagTimeAndBodyUntilClosed() {
        // A trusted message with tag "hdfc", so the header is expected to show its category
        // followed by the tag upper-cased in brackets.
        val bank = m(3000, "BANK", "Your OTP code is 482913", trusted = true, tag = "hdfc")
        val promo = m(2000, "PROMO", "Win big now", spam = true, tag = "promo")
        store(bank, promo)
        launch().use {
            open(bank.body)
            compose.onNodeWithText("// BANK").assertExists()
            compose.onNodeWithText("AUTH ONE-TIME CODE [HDFC]").assertExists()
            // The date string uses the app's own UiFormats format. The isDialog ancestor filter
            // limits the match to the open dialog, so a node elsewhere with the same text cannot
            // satisfy or break the lookup.
            compose.onNode(hasText(UiFormats.dateFormat.format(Date(3000))) and hasAnyAncestor(isDialog())).assertExists()
            // The TextView holds exactly the raw body, with nothing added around it.
            assertEquals(bank.body, bodyView().text.toString())
            compose.onNodeWithContentDescription("Close").performClick()
            // The header node disappearing shows that the dialog itself was dismissed.
            compose.onNodeWithText("// BANK").assertDoesNotExist()

            open(promo.body)
            compose.onNodeWithText("// PROMO").assertExists()
            compose.onNodeWithText("FILTER SPAM").assertExists() // a tag shows on trusted messages only
            assertEquals(promo.body, bodyView().text.toString())
        }
    }

    @Test
    fun categorizeRanksSpamThenCodeThenNumberSenders() {
        // The spam flag outranks everything, even a body that holds a code.
        assertEquals(MessageCategory.SPAM, SmsHelper.categorize("BANK", "Your OTP is 482913", true))
        // A code word plus digits makes a number sender OTP instead of PERSONAL.
        assertEquals(MessageCategory.OTP, SmsHelper.categorize("+15550002", "Your OTP is 482913", false))
        // A phone number written with spaces, brackets and a dash still counts as a number sender,
        // giving PERSONAL.
        assertEquals(MessageCategory.PERSONAL, SmsHelper.categorize("+1 (555) 010-2000", "See you at noon", false))
        // An alphanumeric sender whose body has no code gives SERVICE.
        assertEquals(MessageCategory.SERVICE, SmsHelper.categorize("AX-BANK", "Statement ready", false))
    }

    @Test
    fun copyTakesTheCodeAloneOrTheWholeBody() {
        val spam = m(3000, "PROMO", "Claim with code 7788 today", spam = true)
        val friend = m(2000, "+15550002", "See you at noon")
        store(spam, friend)
        launch().use {
            open(spam.body)
            // In this spam body, the detected code is its own clickable node, and tapping it
            // copies only the digits.
            compose.onNodeWithText("7788").performClick()
            assertEquals("7788", clip())
            assertEquals("Copied OTP: 7788", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithContentDescription("Close").performClick()

            // A body with no code offers a COPY button instead, which copies the whole body.
            open(friend.body)
            compose.onNodeWithText("COPY").performClick()
            assertEquals(friend.body, clip())
            assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun oneTimeCodeIsAStandaloneGroupOfFourToEightDigitsBesideACodeWord() {
        assertEquals("482913", ProtectedTextFinder.find("Your OTP is 482913"))
        // The phone number's digits are skipped; only the group right after "PIN" is returned.
        assertEquals("7788", ProtectedTextFinder.find("Call +14155550100 for your PIN 7788"))
        // The spaced groups of the help number, 1800 among them, are not beside a code word and
        // are not taken.
        assertEquals("552211", ProtectedTextFinder.find("Call 1800 425 3800 for help. Your OTP is 552211"))
        assertEquals("884422", ProtectedTextFinder.find("Ring +44 20 7946 0958 for help, your code is 884422"))
        assertEquals("5531", ProtectedTextFinder.find("Use 5531 as your verification code"))
        // A six-digit run with no code word next to it gives null.
        assertEquals(null, ProtectedTextFinder.find("Order 482913 shipped"))
        // The code word must stand alone: "code" inside "Barcode" does not count.
        assertEquals(null, ProtectedTextFinder.find("Barcode 482913"))
        // A group of 2 digits is too short and one of 9 is too long, even right after "Code".
        assertEquals(null, ProtectedTextFinder.find("Code 12 or 123456789"))
    }

    @Test
    fun bodyLinksOpenHttpsOrTheDialerButNotAmountsOrCodes() {
        // One body mixes links and numbers. The http link should open as https without the
        // trailing ")" and ",". The bare www host should gain an https scheme. The formatted phone
        // number should dial its digits with the plus kept. The four currency-prefixed ten-digit
        // amounts should produce no link at all.
        val ad = m(3000, "SHOP", "Visit http://example.com/a), www.shop.in or call +1 (555) 010-2000. " +
            "Paid Rs 9876543210, INR 9123456789, \u20b99988776655 and \$9876501234")
        // In spam, the ten-digit number still becomes a dialer link, while the code 4321 is left
        // unlinked.
        val spam = m(2000, "SCAM", "Call 9876543210 now, your code is 4321", spam = true)
        store(ad, spam)
        launch().use {
            open(ad.body)
            assertEquals(
                listOf(
                    "android.intent.action.VIEW https://example.com/a",
                    "android.intent.action.VIEW https://www.shop.in",
                    "android.intent.action.DIAL tel:+15550102000",
                ),
                tapLinks(),
            )
            compose.onNodeWithContentDescription("Close").performClick()

            open(spam.body)
            assertEquals(listOf("android.intent.action.DIAL tel:9876543210"), tapLinks())
        }
    }

    /** The bodies left in the system provider, once the background dismissals have settled. */
    private fun awaitSystemCopies(expected: List<String>) {
        // Polls for up to five seconds, because the provider deletions finish in the background
        // after the UI has already changed.
        val deadline = System.currentTimeMillis() + 5000
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS) // to read the provider here
        while (true) {
            // Reads every body sorted by date ascending, so the expected list is oldest first.
            val rows = app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("body"), null, null, "date")!!
                .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
            // Returns on the first match. On timeout it asserts instead, so the failure message
            // shows the last rows read.
            if (rows == expected || System.currentTimeMillis() > deadline) return assertEquals(expected, rows)
            Thread.sleep(20)
        }
    }

    @Test
    fun deleteRemovesSpamAtOnceAndCleanOnlyAfterConfirmation() {
        val spam = m(3000, "PROMO", "Claim with code 7788 today", spam = true)
        val bank = m(2000, "BANK", "Your OTP code is 482913")
        val friend = m(1000, "+15550002", "See you at noon")
        store(spam, bank, friend)
        // The provider stub lets the rows below be inserted and later checked for removal.
        SystemSmsProvider.install()
        // Each message also gets a system inbox copy with the same sender, body and timestamp,
        // which deleting it in the app is expected to remove.
        for (x in listOf(friend, bank, spam)) {
            app.contentResolver.insert(Telephony.Sms.Inbox.CONTENT_URI, ContentValues().apply {
                put("address", x.sender); put("body", x.body); put("date", x.timestamp)
            })
        }
        launch().use {
            open(spam.body)
            // Spam is deleted on the first tap, with no confirmation step.
            compose.onNodeWithText("DELETE").performClick()
            assertEquals("Spam message deleted", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("// CONFIRM DELETION").assertDoesNotExist()
            compose.onNodeWithText(spam.body).assertDoesNotExist()

            // Both ways out of the confirmation, the CANCEL button and the Close icon, must leave
            // the message in place.
            for (way in listOf("CANCEL", "Close")) {
                open(bank.body)
                compose.onNodeWithText("DELETE").performClick()
                compose.onNodeWithText("// CONFIRM DELETION").assertExists()
                if (way == "Close") compose.onNodeWithContentDescription(way).performClick() else compose.onNodeWithText(way).performClick()
                compose.onNodeWithText("// CONFIRM DELETION").assertDoesNotExist()
                compose.onNodeWithText(bank.body).assertExists()
            }
            open(bank.body)
            compose.onNodeWithText("DELETE").performClick()
            // This second tap confirms the deletion that the first tap asked about.
            compose.onNodeWithText("DELETE").performClick()
            assertEquals("Message deleted", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText(bank.body).assertDoesNotExist()
            compose.onNodeWithText(friend.body).assertExists()
            // Only the untouched message remains in the app's own store.
            assertEquals(listOf(friend), PrefsManager(app).getMessages())
            // The system copies of both deleted messages must be gone as well, leaving the
            // friend's body alone.
            awaitSystemCopies(listOf(friend.body))
        }
    }
}
