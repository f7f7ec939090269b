/*
 * Drives the inbox screen end to end under Robolectric. Each test seeds the process-wide store
 * through freshStore and may post notifications whose ids are message timestamps, matching the
 * receiver's ids. It then launches MainActivity and checks the Compose tree, toasts, stored
 * messages and the notifications that remain. This lets tests see that opening, marking or
 * deleting a message cancels its notification. Search assertions advance the compose clock by 400
 * ms to pass the debounce before checking the narrowed list.
 */
package com.heimdall.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.ContentValues
import android.provider.Telephony
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.spam.ui.MessageActionHandler
import com.heimdall.app.AppTestSupport.app
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import com.heimdall.app.AppTestSupport.msg
import data.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.SystemSmsProvider

/**
 * Native graphics lets Compose lay out for real, which the bounds compared by top() depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxJobsTest {
    /**
     * This is an empty rule: each test launches the activity itself after seeding the store, and
     * the rule only finds the Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val nm get() = app.getSystemService(NotificationManager::class.java)!!
    /**
     * Posts a bare notification for each id; tests pass message timestamps as ids.
     */
    private fun notify(vararg ids: Int) = ids.forEach {
        nm.notify(it, Notification.Builder(app, "sms").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }
    /**
     * Counts the notifications still posted, so a cancel shows up as a drop.
     */
    private fun notified() = shadowOf(nm).allNotifications.size
    private fun stored() = data.PrefsManager(app).getMessages()
    private fun text(t: String) = compose.onNodeWithText(t)
    /**
     * Gives the top edge in root coordinates, where a smaller value is higher on screen; it is
     * used to check order.
     */
    private fun top(t: String) = text(t).fetchSemanticsNode().boundsInRoot.top
    /**
     * Scrolls the one scrollable list until a row with this text is composed, since rows far down
     * are not in the tree until then.
     */
    private fun scrollTo(t: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(t))
    /**
     * Replaces the whole field text, where typing would append to it.
     */
    private fun search(q: String) = compose.onNode(hasSetTextAction()).performTextReplacement(q)

    @Test
    fun listGroupsBySenderNewestFirstAndExpandsOnTap() {
        // The number's group should lead because its newest message (5000) is newer than BANK's
        // only one (4000).
        freshStore(
            msg(1000, "+15550001", "a-old"), msg(4000, "BANK", "b-only"), msg(5000, "+15550001", "a-new"),
            msg(3000, "+15550001", "a-mid"), msg(6000, "PROMO", "win cash", isSpam = true),
        )
        launch().use {
            assertTrue(top("a-new") < top("b-only"))
            // A collapsed group shows only its newest message.
            text("a-mid").assertDoesNotExist()
            // Spam stays out of the feed while show_spam_in_feed is unset.
            text("win cash").assertDoesNotExist()
            // The badge counts the two hidden messages, and its arrow flips once the group is
            // open.
            text("+2 MSGS").assertTextContains("▼").performClick()
            text("+2 MSGS").assertTextContains("▲")
            // An open group lists newest to oldest: 5000, 3000, 1000.
            assertTrue(top("a-new") < top("a-mid") && top("a-mid") < top("a-old"))
            text("a-new").performClick() // a tap on an open thread's head collapses it
            text("a-old").assertDoesNotExist()
            // The tap on the head does not open the message dialog.
            compose.onNode(isDialog()).assertDoesNotExist()
        }
    }

    @Test
    fun spamShowsWithItsReasonOnlyWhenShowSpamInFeedIsOn() {
        freshStore(msg(3000, "PROMO", "win cash", isSpam = true), msg(2000, "BANK", "b-new"), msg(1000, "BANK", "b-old"))
        // commit writes synchronously, so the switch is stored before the activity reads it.
        app.getSharedPreferences("spam_filter", 0).edit().putBoolean("show_spam_in_feed", true).commit()
        launch().use {
            text("win cash").assertExists()
            // The reason is shown upper-cased in a child node, so it is only found in the unmerged
            // tree.
            compose.onNodeWithText("KEYWORD: TEST", useUnmergedTree = true).assertExists()
            // BANK's group counts its one older message.
            text("+1 MSG").assertExists()
        }
    }

    @Test
    fun showMoreAddsTwentyFiveGroupsPerTap() {
        // 55 senders give 55 groups. S54 (timestamp 1054) is newest and comes first.
        freshStore(*Array(55) { msg(1000L + it, "S$it", "body $it") })
        launch().use {
            // The first page holds 25 groups, bodies 54 down to 30, so body 29 is not shown.
            text("body 29").assertDoesNotExist()
            // The label counts what is left: 55 - 25 = 30 remaining, of which the next tap adds
            // 25.
            scrollTo("SHOW MORE (+25 of 30 REMAINING)")
            text("SHOW MORE (+25 of 30 REMAINING)").performClick()
            // After 50 groups only 5 are left, so the label shows 5 without the plus.
            scrollTo("SHOW MORE (5 of 5 REMAINING)")
            text("SHOW MORE (5 of 5 REMAINING)").performClick()
            scrollTo("body 0")
            // With all 55 shown, the button disappears.
            compose.onNode(hasText("SHOW MORE", substring = true)).assertDoesNotExist()
        }
    }

    @Test
    fun searchNarrowsAfterTheDebounceAndCloseClearsIt() {
        // "bank" should match BANK's sender regardless of case and the second message's body, but
        // not SHOP.
        freshStore(msg(3000, "BANK", "Your statement"), msg(2000, "+15550002", "At the bank lobby"), msg(1000, "SHOP", "Big sale"))
        launch().use {
            search("bank")
            // Before the debounce runs out, the list is still unfiltered.
            text("Big sale").assertExists()
            compose.mainClock.advanceTimeBy(400)
            text("Big sale").assertDoesNotExist()
            text("Your statement").assertExists()
            text("At the bank lobby").assertExists()
            // Close clears the query, and every group shows again.
            compose.onNodeWithContentDescription("Close").performClick()
            text("Big sale").assertExists()
        }
    }

    @Test
    fun searchMatchesOlderMessagesOfAGroupAndIgnoresABlankQuery() {
        // "Your OTP" is BANK's older message, normally hidden under the group head.
        freshStore(msg(3000, "BANK", "Statement"), msg(2000, "BANK", "Your OTP"), msg(1000, "SHOP", "Sale"))
        launch().use {
            search("otp")
            compose.mainClock.advanceTimeBy(400)
            text("Your OTP").assertExists()
            // The search shows the matching older message, not the group's newest.
            text("Statement").assertDoesNotExist()
            text("Sale").assertDoesNotExist()
            // A query of spaces only brings every group back.
            search("   ")
            compose.mainClock.advanceTimeBy(400)
            text("Sale").assertExists()
            search("nothing like it")
            compose.mainClock.advanceTimeBy(400)
            text("No messages.").assertExists()
        }
    }

    @Test
    fun unreadOnlyThenMarkAllAsRead() {
        // A's two messages and C's are unread, and B's is read. Notifications exist only for 4000
        // and 1000.
        freshStore(msg(4000, "A", "a-unread"), msg(3000, "B", "b-read", isRead = true), msg(2000, "A", "a-old"), msg(1000, "C", "c-unread"))
        notify(4000, 1000)
        launch().use {
            // The single toggleable node is the unread-only switch; onNode fails if more than one
            // matches.
            compose.onNode(isToggleable()).performClick()
            // B's group drops out because its only message is read.
            text("b-read").assertDoesNotExist()
            text("c-unread").assertExists()
            // The count is of unread messages (3), not of groups shown (2).
            scrollTo("MARK ALL AS READ (3)")
            text("MARK ALL AS READ (3)").performClick()
            assertEquals("Marked 3 message(s) as read", ShadowToast.getTextOfLatestToast())
            // Marking changes flags only, so all four messages stay stored.
            assertTrue(stored().all { it.isRead } && stored().size == 4)
            // Both posted notifications are cancelled.
            assertEquals(0, notified())
            // With the unread-only filter still on, nothing is left to show.
            text("No messages.").assertExists()
            compose.onNode(hasText("MARK ALL", substring = true)).assertDoesNotExist()
        }
    }

    @Test
    fun tappingARowOpensItsMessageAndMarksOnlyItRead() {
        // The store keeps the seeded order 3000, 2000, 1000, which is the order of the isRead
        // lists below.
        freshStore(msg(3000, "+15550001", "hello there"), msg(2000, "+15550001", "older one"), msg(1000, "BANK", "statement"))
        notify(3000, 2000, 1000)
        launch().use {
            // Opening BANK's row marks only the 1000 message read and cancels its notification.
            text("statement").performClick()
            compose.onNode(isDialog()).assertExists()
            assertEquals(listOf(false, false, true), stored().map { it.isRead })
            assertEquals(2, notified())
            compose.onNodeWithContentDescription("Close").performClick()
            // Expanding the number's group reveals its older message, which can then be opened on
            // its own.
            text("+1 MSG").performClick()
            text("older one").performClick()
            compose.onNode(isDialog()).assertExists()
            assertEquals(listOf(false, true, true), stored().map { it.isRead })
            assertEquals(1, notified())
        }
    }

    @Test
    fun longPressSelectsThenDeleteRemovesTheSelection() {
        // The provider rows inserted below must be removed by the delete along with the store
        // entries.
        SystemSmsProvider.install()
        val all = listOf(msg(4000, "A", "a-new"), msg(3000, "A", "a-old"), msg(2000, "B", "b-msg"), msg(1000, "C", "c-msg"))
        all.forEach {
            app.contentResolver.insert(Telephony.Sms.Inbox.CONTENT_URI, ContentValues().apply {
                put("address", it.sender); put("body", it.body); put("date", it.timestamp)
            })
        }
        // The app's store holds the same four messages as the provider.
        freshStore(*all.toTypedArray())
        notify(4000, 3000, 2000, 1000)
        launch().use { scenario ->
            text("a-new").performTouchInput { longClick() }
            // Long-pressing a collapsed group's head selects the whole group, both A messages.
            text("// 2 SELECTED").assertExists()
            // A feedback constant of 0 was performed somewhere in the view tree. That is
            // HapticFeedbackConstants.LONG_PRESS.
            scenario.onActivity { assertEquals(0, haptic(it.window.decorView)) }
            text("b-msg").performClick()
            text("c-msg").performClick()
            // The second tap on c-msg deselects it, leaving A's two messages and B's.
            text("c-msg").performClick()
            text("// 3 SELECTED").assertExists()
            compose.onNodeWithContentDescription("Delete selected").performClick()
            assertEquals("Deleted 3 message(s)", ShadowToast.getTextOfLatestToast())
            text("// INBOX").assertExists()
            // Only C's unselected message survives.
            assertEquals(listOf(1000L), stored().map { it.timestamp })
            // Only C's notification remains.
            assertEquals(1, notified())
            var left = -1
            shadowOf(app).grantPermissions(Manifest.permission.READ_SMS) // to read the provider here
            // The provider copy may be removed later than the store entry, so the count is polled
            // every 100 ms, up to 50 times, until one row is left.
            for (i in 1..50) {
                left = app.contentResolver.query(Telephony.Sms.CONTENT_URI, null, null, null, null)!!.use { it.count }
                if (left == 1) break
                Thread.sleep(100)
            }
            assertEquals(1, left)
        }
    }

    /**
     * Searches the view tree depth first for the first view with a recorded haptic feedback. A
     * negative value means none was performed.
     */
    private fun haptic(v: View): Int? = shadowOf(v).lastHapticFeedbackPerformed().takeIf { it >= 0 }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { haptic(g.getChildAt(it)) } }

    @Test
    fun selectionTogglesSingleMessagesAndCancelClearsIt() {
        freshStore(msg(3000, "A", "a-new"), msg(2000, "A", "a-old"), msg(1000, "B", "b-msg"))
        launch().use {
            // Opens A's group so its older message can be tapped on its own.
            text("+1 MSG").performClick()
            text("a-new").performTouchInput { longClick() }
            text("a-old").performClick()
            // The long-press selected both A messages, and tapping a-old removed it again, leaving
            // one.
            text("// 1 SELECTED").assertExists()
            text("a-new").performClick() // a partly selected group is cleared whole
            text("// INBOX").assertExists()
            text("b-msg").performTouchInput { longClick() }
            // Cancelling clears the selection and leaves the store untouched.
            compose.onNodeWithContentDescription("Cancel selection").performClick()
            text("// INBOX").assertExists()
            assertEquals(3, stored().size)
        }
    }

    @Test
    fun deletingNothingChangesNothing() {
        val prefs = freshStore(msg(2000, "A", "a"), msg(1000, "B", "b"))
        val logs = mutableStateOf(prefs.getMessages())
        // The handler is called directly with no ids, on its own scope, without any UI.
        MessageActionHandler(prefs, CoroutineScope(Job()), app, logs)(emptySet<Long>())
        assertEquals("Deleted 0 message(s)", ShadowToast.getTextOfLatestToast())
        // An empty delete still reports, but removes nothing.
        assertEquals(2, stored().size)
    }

    @Test
    fun settingsOpensAndBackReturns() {
        freshStore(msg(2000, "A", "a-msg"), msg(1000, "B", "b-msg"))
        launch().use {
            compose.onNodeWithContentDescription("Settings").performClick()
            text("// SPAM FILTER").assertExists()
            // Settings replaces the inbox rather than covering it.
            text("a-msg").assertDoesNotExist()
            compose.onNodeWithContentDescription("Back").performClick()
            text("// INBOX").assertExists()
            text("b-msg").assertExists()
        }
    }

    @Test
    fun setAsDefaultLaunchesTheRoleRequestAndTheBannerGoesOnceHeld() {
        freshStore(msg(2000, "A", "a-msg"), msg(1000, "B", "b-msg"))
        // The role shadow lets the test decide whether the SMS role exists and is held.
        val roles = shadowOf(app.getSystemService(RoleManager::class.java))
        launch().use { scenario ->
            scenario.onActivity { shadowOf(it).nextStartedActivityForResult } // the start-up request
            // With no SMS role available, the button falls back to the change-default intent
            // naming this package.
            text("SET AS DEFAULT").performClick()
            scenario.onActivity {
                val fallback = shadowOf(it).nextStartedActivityForResult.intent
                assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, fallback.action)
                assertEquals(app.packageName, fallback.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME))
            }
            roles.addAvailableRole(RoleManager.ROLE_SMS)
            text("SET AS DEFAULT").performClick()
            scenario.onActivity {
                val request = shadowOf(it).nextStartedActivityForResult
                assertEquals("android.app.role.action.REQUEST_ROLE", request.intent.action)
                // The role is marked held before the result is delivered, so any check run on
                // RESULT_OK sees it.
                roles.addHeldRole(RoleManager.ROLE_SMS)
                shadowOf(it).receiveResult(request.intent, android.app.Activity.RESULT_OK, null)
            }
            // Once the role is held, the banner is gone and the inbox is still shown.
            text("SET AS DEFAULT").assertDoesNotExist()
            text("a-msg").assertExists()
        }
    }
}
