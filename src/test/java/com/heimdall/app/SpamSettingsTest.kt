/*
 * Robolectric tests for the spam settings screen, opened from the inbox's Settings icon. They
 * check both what the screen shows and what it writes to the "spam_filter" shared preferences.
 * Rules are seeded straight into the "filtered_keywords" and "filtered_regex_keywords" string
 * sets. They are read back either raw or through PrefsManager.getRules as SpamRule values carrying
 * the text and a regex flag. The helpers find the one text field by its set-text action, so
 * typing, adding and clearing all act on that field. Toasts are the screen's answers to each
 * action and are read from Robolectric's shadow.
 */
package com.heimdall.app

import android.Manifest
import android.content.ContentValues
import android.provider.Telephony
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.heimdall.app.AppTestSupport.app
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import com.heimdall.app.AppTestSupport.msg
import data.PrefsManager
import data.SpamRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.SystemSmsProvider

/** The spam settings screen, reached from the Inbox's settings icon. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
class SpamSettingsTest {
    /**
     * The rule carries no content; the screen comes from the activity that launch() starts, and
     * the rule only finds and drives nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Mode 0 is MODE_PRIVATE; this is the file the assertions expect the screen to write.
     */
    private val prefs get() = app.getSharedPreferences("spam_filter", 0)
    private fun rules() = PrefsManager(app).getRules()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * useUnmergedTree lets text that Compose merges into a parent node be matched on its own.
     */
    private fun text(s: String) = compose.onNodeWithText(s, useUnmergedTree = true)
    private fun click(s: String) = compose.onNodeWithText(s).performClick()
    /**
     * Writes both rule sets in one commit, which is synchronous, so the values are on disk before
     * launch reads them.
     */
    private fun store(plain: Set<String>, regex: Set<String> = emptySet()) =
        prefs.edit().putStringSet("filtered_keywords", plain).putStringSet("filtered_regex_keywords", regex).commit()

    private fun openSettings() = compose.onNodeWithContentDescription("Settings").performClick()
    /**
     * Relies on the screen having a single editable field; a second one would make the lookup
     * fail.
     */
    private fun type(s: String) = compose.onNode(hasSetTextAction()).performTextInput(s)
    /**
     * A refused or interrupted entry stays in the field, which is why some tests clear it before
     * the next add.
     */
    private fun add(s: String) { type(s); click("ADD") }

    @Test
    fun masterSwitchIsStoredAndPausesTheRules() {
        freshStore()
        store(setOf("loan", "win"))
        launch().use {
            openSettings()
            text("[ 2 ACTIVE ]").assertExists()
            text("Blocking spam for incoming SMS").assertExists()
            // The first toggleable node is the master switch. It starts on, and one tap turns it
            // off.
            compose.onAllNodes(isToggleable())[0].assertIsOn().performClick()
            text("[ PAUSED ]").assertExists()
            text("Paused (SMS & alerts still active)").assertExists()
            // Reading with a default of true means the assertion passes only if false was actually
            // stored.
            assertEquals(false, prefs.getBoolean("master_active", true))
        }
        // A stored "off" is read back at start.
        launch().use {
            openSettings()
            text("[ PAUSED ]").assertExists()
            compose.onAllNodes(isToggleable())[0].assertIsOff()
        }
    }

    @Test
    fun addingAKeywordStoresItAndShowsItsChip() {
        freshStore()
        launch().use {
            openSettings()
            text("No active keyword rules.").assertExists()
            // Surrounding spaces are trimmed. The toast keeps the typed case, the chip shows it
            // upper-cased, and the rule is stored lower-cased.
            add("  Loan ")
            assertEquals("Added 'Loan'", toast())
            text("LOAN").assertExists()
            text("[ 1 ACTIVE ]").assertExists()
            type("Crypto")
            // The keyboard's IME action adds the keyword just as the ADD button does.
            compose.onNode(hasSetTextAction()).performImeAction()
            assertEquals(listOf(SpamRule("crypto", false), SpamRule("loan", false)), rules())
            text("CRYPTO").assertExists()
            text("e.g. loan, crypto, winner").assertExists()
        }
    }

    @Test
    fun blankAndExistingKeywordsAreRefused() {
        freshStore()
        store(setOf("loan"))
        launch().use {
            openSettings()
            add("   ")
            assertEquals("Please enter a keyword", toast())
            compose.onNode(hasSetTextAction()).performTextClearance()
            // Duplicates are found after trimming and ignoring case, so " LOAN " matches the
            // stored "loan" and nothing new is written.
            add(" LOAN ")
            assertEquals("'LOAN' already exists", toast())
            assertEquals(listOf(SpamRule("loan", false)), rules())
        }
    }

    @Test
    fun regexLookingInputAsksHowToMatchIt() {
        freshStore()
        launch().use {
            openSettings()
            // Input that looks like a pattern and compiles opens the PATTERN DETECTED prompt
            // instead of being added at once.
            add("Win\\d+")
            text("// PATTERN DETECTED").assertExists()
            click("REGEX")
            text("// PATTERN DETECTED").assertDoesNotExist()
            assertEquals("Added regex 'Win\\d+'", toast())
            // A regex rule keeps its case both in the chip and in storage, and its chip carries an
            // "R" marker.
            text("Win\\d+").assertExists()
            text("R").assertExists()
            add("Free(dom)?")
            // Choosing PLAIN TEXT stores the same text as an ordinary keyword, shown upper-cased
            // like any other.
            click("PLAIN TEXT")
            text("FREE(DOM)?").assertExists()
            // Closing the prompt stores nothing; a pattern that does not compile is a plain keyword.
            compose.onNode(hasSetTextAction()).performTextClearance()
            add("a+b")
            compose.onNodeWithContentDescription("Close").performClick()
            text("// PATTERN DETECTED").assertDoesNotExist()
            compose.onNode(hasSetTextAction()).performTextClearance()
            add("Prize(")
            text("// PATTERN DETECTED").assertDoesNotExist()
            // a+b is missing from the final list because its prompt was closed; "prize(" is stored
            // plain because it does not compile.
            assertEquals(
                listOf(SpamRule("free(dom)?", false), SpamRule("prize(", false), SpamRule("Win\\d+", true)), rules()
            )
        }
    }

    @Test
    fun aChipsCrossRemovesItsRule() {
        freshStore()
        store(setOf("loan", "crypto"), setOf("Win\\d+"))
        launch().use {
            openSettings()
            // Each chip's delete icon is labelled "Delete" followed by the rule's stored text,
            // regex rules included.
            compose.onNodeWithContentDescription("Delete crypto").performClick()
            assertEquals("Removed 'crypto'", toast())
            text("CRYPTO").assertDoesNotExist()
            compose.onNodeWithContentDescription("Delete Win\\d+").performClick()
            assertEquals("Removed 'Win\\d+'", toast())
            // Of the three seeded rules only loan remains; removing a regex rule lowers the count
            // just as removing a plain one does.
            text("[ 1 ACTIVE ]").assertExists()
            assertEquals(listOf(SpamRule("loan", false)), rules())
        }
    }

    @Test
    fun theImportClassifiesMessagesByTheStoredRules() {
        freshStore()
        store(setOf("loan"), setOf("win+er"))
        SystemSmsProvider.install()
        // A zero-width space splits the keyword in the first body. The second body matches the
        // regex through its extra letters, and the third matches nothing. Dates run 1000 to 1002,
        // with senders numbered by index.
        listOf("Cheap LO\u200BAN today", "You are a WINNNER", "See you at noon").forEachIndexed { i, body ->
            app.contentResolver.insert(Telephony.Sms.Inbox.CONTENT_URI, ContentValues().apply {
                put(Telephony.Sms.ADDRESS, "+1555000$i"); put(Telephony.Sms.BODY, body); put(Telephony.Sms.DATE, 1000L + i)
            })
        }
        // READ_SMS is granted before launch so that the import started at launch can query the
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        launch().use {
            // The import is done once the app sets this flag; waitUntil polls for it for up to ten
            // seconds.
            compose.waitUntil(10_000) { prefs.getBoolean("has_imported_full_sms_v2", false) }
            compose.waitForIdle()
            text("See you at noon").assertExists()
            // The regex match counts as spam and stays out of the inbox, since the feed option is
            // off here.
            text("You are a WINNNER").assertDoesNotExist()
            // Each reason names the rule that matched, and the keyword matches despite the
            // zero-width space inside "LOAN".
            val reasons = PrefsManager(app).getMessages().associate { it.body to it.spamReason }
            assertEquals(
                mapOf("Cheap LO\u200BAN today" to "keyword: loan", "You are a WINNNER" to "regex: win+er", "See you at noon" to null),
                reasons
            )
        }
    }

    @Test
    fun showSpamInFeedIsStoredAndTheInboxFollowsIt() {
        // One spam message and one clean one; the inbox hides the spam until the feed option is
        // turned on.
        freshStore(msg(2000, "SHOP", "Win a prize now", isSpam = true), msg(1000, "+15550001", "Lunch at one?"))
        launch().use {
            text("Win a prize now").assertDoesNotExist()
            openSettings()
            text("Spam SMS hidden from main inbox (default)").assertExists()
            // The second toggleable node is the show-spam switch, which starts off.
            compose.onAllNodes(isToggleable())[1].assertIsOff().performClick()
            text("Spam SMS visible in main inbox").assertExists()
            // Reading with a default of false means only a stored true passes.
            assertEquals(true, prefs.getBoolean("show_spam_in_feed", false))
            compose.onNodeWithContentDescription("Back").performClick()
            text("// INBOX").assertExists()
            text("Win a prize now").assertExists()
            text("Lunch at one?").assertExists()
        }
    }

    @Test
    fun purgeRemovesEverySpamMessage() {
        freshStore(
            msg(3000, "SHOP", "Win a prize", isSpam = true), msg(2000, "+15550001", "Lunch?"),
            msg(1000, "LOANS", "Cheap loan", isSpam = true),
        )
        launch().use {
            openSettings()
            // The purge button sits beyond the first screen, so the scrollable container is
            // scrolled to it before clicking.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("PURGE ALL SPAM (2)"))
            // The label counts the spam messages: two of the three seeded.
            click("PURGE ALL SPAM (2)")
            assertEquals("Purged 2 spam message(s)", toast())
            // With no spam left, the button is disabled and tapping it shows no new toast, so the
            // latest toast still reports two.
            compose.onNodeWithText("NO SPAM TO PURGE").assertIsNotEnabled().performClick()
            assertEquals("Purged 2 spam message(s)", toast())
            assertEquals(listOf("Lunch?"), PrefsManager(app).getMessages().map { it.body })
        }
    }
}
