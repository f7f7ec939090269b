/*
 * Robolectric tests for the app's start-up work. They cover asking for the SMS role or the
 * default-SMS change, asking for notifications, importing the system inbox once READ_SMS is held,
 * dropping old spam shortly after launch, and reloading on resume. The top-level stored and prefs
 * properties read the app's message store and the "spam_filter" preferences on every access. Some
 * tests call SmsImportEffect, SmsInboxImporter and CleanupExpiredSpamJob directly to check that
 * the import needs READ_SMS, keeps 10000 rows and runs once, and that cleanup skips a second run
 * on the same day. The last test round-trips three parcelable types through ParcelCreators by kind
 * number.
 */
package com.heimdall.app

import android.Manifest.permission.*
import android.app.Activity
import android.app.role.RoleManager
import android.content.*
import android.os.*
import android.provider.Telephony.Sms
import androidx.activity.result.*
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.versionedparcelable.*
import app.parcel.ParcelCreators
import app.spam.ui.*
import com.heimdall.app.AppTestSupport.app
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import com.heimdall.app.AppTestSupport.msg
import data.PrefsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.SystemSmsProvider

/**
 * On each read the getter builds a new PrefsManager and passes it to PrefsManager.refresh before
 * getMessages, so assertions at different moments each read the store anew.
 */
val stored get() = PrefsManager(app).also { PrefsManager.refresh(it) }.getMessages()
/**
 * The preferences file where tests seed rules and read the import flag.
 */
val prefs: SharedPreferences get() = app.getSharedPreferences("spam_filter", 0)

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // Shown while the app lacks the SMS role; its disappearance is how the tests see that the role
    // was gained.
    private val banner = "Not the default SMS app: incoming messages are not filtered."
    // The RoleManager shadow lets the tests mark the SMS role as available and as held.
    private val roles get() = shadowOf(app.getSystemService(RoleManager::class.java)!!)
    // Set once the inbox import has finished; the tests poll it.
    private val imported get() = prefs.getBoolean("has_imported_full_sms_v2", false)
    // Milliseconds in one day.
    private val day = 86_400_000L

    // Inserts one system inbox row through the content resolver; it needs
    // SystemSmsProvider.install() to have run first.
    private fun row(sender: String, body: String, date: Long) = app.contentResolver.insert(Sms.Inbox.CONTENT_URI,
        ContentValues().apply { put(Sms.ADDRESS, sender); put(Sms.BODY, body); put(Sms.DATE, date) })

    @Test
    fun startAsksForTheSmsRoleAndImportsTheInboxOnceGranted() {
        SystemSmsProvider.install()
        row("+15550001", "Lunch at one?", 1000)
        row("BANK", "Your code is 482913", 2000)
        freshStore()
        // The role is available but not held, so start asks for it through the role manager.
        roles.addAvailableRole(RoleManager.ROLE_SMS)
        launch().use { s ->
            compose.onNodeWithText(banner).assertExists()
            assertTrue(stored.isEmpty()) // no READ_SMS yet
            s.onActivity { a ->
                val request = shadowOf(a).nextStartedActivityForResult
                assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.action)
                roles.addHeldRole(RoleManager.ROLE_SMS)
                shadowOf(app).grantPermissions(READ_SMS)
                // The role and READ_SMS are granted before the OK result is delivered. The result
                // therefore leads to a notification permission request and then the import.
                shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null)
                assertEquals(POST_NOTIFICATIONS, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
            }
            compose.waitUntil(5000) { imported }
            compose.onNodeWithText(banner).assertDoesNotExist()
            compose.onNodeWithText("Lunch at one?").assertExists()
        }
    }

    @Test
    fun roleRequestFallsBackToChangeDefaultAndOnlyNotificationsAreAskedOnceDefault() {
        // No SMS role is available, so start falls back to the change-default-SMS intent naming
        // this package.
        freshStore()
        launch().use { s ->
            s.onActivity { a ->
                val intent = shadowOf(a).nextStartedActivityForResult.intent
                assertEquals(Sms.Intents.ACTION_CHANGE_DEFAULT, intent.action)
                assertEquals(app.packageName, intent.getStringExtra(Sms.Intents.EXTRA_PACKAGE_NAME))
            }
        }
        // Second launch with the role already held: the first request is the permission dialog,
        // asking only for POST_NOTIFICATIONS.
        roles.addAvailableRole(RoleManager.ROLE_SMS)
        roles.addHeldRole(RoleManager.ROLE_SMS)
        launch().use { s ->
            s.onActivity { a ->
                val first = shadowOf(a).nextStartedActivityForResult.intent.action
                assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", first)
                assertEquals(POST_NOTIFICATIONS, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
            }
        }
        // Third launch with notifications granted too: nothing is requested at all.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        launch().use { s -> s.onActivity { a -> assertNull(shadowOf(a).lastRequestedPermission) } }
    }

    @Test
    fun importClassifiesTheInboxNewestFirstAgainstTheRules() {
        SystemSmsProvider.install()
        row("+15550001", "Lunch at one?", 1000)
        row("PROMO", "Win a free LOAN today", 3000)
        row("BANK", "Your code is 482913", 2000)
        // This body has a zero-width space and a run of spaces. The regex still matches, and the
        // stored body keeps them as written.
        row("+15550009", "fr\u200Bee   prize", 4000)
        prefs.edit().putStringSet("filtered_keywords", setOf("loan"))
            .putStringSet("filtered_regex_keywords", setOf("free\\s+prize")).commit()
        shadowOf(app).grantPermissions(READ_SMS)
        freshStore()
        launch().use {
            compose.waitUntil(5000) { imported }
            compose.onNodeWithText("Lunch at one?").assertExists()
        }
        val all = stored
        // Rows inserted in mixed order come back sorted newest first.
        assertEquals(listOf(4000L, 3000L, 2000L, 1000L), all.map { it.timestamp })
        assertEquals(listOf("regex: free\\s+prize", "keyword: loan", null, null), all.map { it.spamReason })
        // Spam reasons give SPAM, the BANK code gives OTP, and the number sender gives PERSONAL.
        assertEquals(listOf("SPAM", "SPAM", "OTP", "PERSONAL"), all.map { it.category })
        assertEquals("fr\u200Bee   prize", all[0].body)
    }

    @Test
    fun importWaitsForReadSmsKeepsStoredCopiesCapsAt10000AndRunsOnce() {
        SystemSmsProvider.install()
        // 10001 rows with timestamps 1 to 10001, one more than the number kept.
        for (t in 1L..10001L) row("+1555", "m$t", t)
        // The store already holds a message with timestamp 2000, the same as one provider row.
        val store = freshStore(msg(2000, "+1555", "kept copy"))
        // READ_SMS is not granted yet, so the import effect's query is refused.
        runBlocking { SmsImportEffect(store, app, mutableStateOf(true), mutableStateOf(emptyList())).run() }
        assertFalse(imported) // the query was refused without READ_SMS; the import is tried again
        shadowOf(app).grantPermissions(READ_SMS)
        SmsInboxImporter(store, app).run()
        val all = stored
        // 10001 down to 2 is 10000 timestamps: the newest 10000 are kept and timestamp 1 is
        // dropped.
        assertEquals((10001L downTo 2L).toList(), all.map { it.timestamp })
        // The copy already in the store wins over the provider row with the same timestamp.
        assertEquals("kept copy", all.single { it.timestamp == 2000L }.body)
        row("+1555", "later", 20000)
        runBlocking { SmsImportEffect(store, app, mutableStateOf(true), mutableStateOf(emptyList())).run() }
        // The import already ran, so the row added at 20000 is not picked up and the newest stays
        // 10001.
        assertEquals(10001L, stored.first().timestamp)
        // The store's change notice went to Compose's snapshot manager on the main looper; run it
        // here, or the looper reset drops it and later Compose tests stop seeing state changes.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun twoSecondsAfterStartOldSpamIsDroppedOnceADay() {
        val now = System.currentTimeMillis()
        freshStore(
            msg(now - 10 * day, "+1", "recent spam", isSpam = true),
            msg(now - 40 * day, "+2", "old clean"),
            msg(now - 40 * day, "+3", "old spam", isSpam = true),
        )
        launch().use {
            // The clock is advanced by hand. Nothing is dropped by 1900 ms, and the cleanup has
            // run once 2100 ms have passed.
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(1900)
            assertEquals(3, stored.size)
            compose.mainClock.advanceTimeBy(200)
            // Only the 40-day-old spam goes; the 10-day-old spam and the 40-day-old clean message
            // stay.
            compose.waitUntil(5000) { stored.size == 2 }
        }
        assertEquals(listOf("recent spam", "old clean"), stored.map { it.body })
        // Reseeded with another 40-day-old spam to check that a second run on the same day drops
        // nothing.
        val store = freshStore(*stored.toTypedArray(), msg(now - 40 * day, "+4", "later", isSpam = true))
        CleanupExpiredSpamJob(store, null).invokeSuspend(Unit) // the same day: nothing dropped
        assertEquals(3, stored.size)
    }

    @Test
    fun comingBackReloadsTheListAndTheDefaultSmsFlag() {
        val store = freshStore(msg(1000, "+15550001", "First note"))
        launch().use { s ->
            compose.onNodeWithText(banner).assertExists()
            // Going down to CREATED and back to RESUMED stands for leaving and returning.
            // Meanwhile a message is saved and the SMS role is granted.
            s.moveToState(Lifecycle.State.CREATED)
            store.saveMessages(listOf(msg(2000, "+15550002", "Arrived meanwhile")) + store.getMessages())
            roles.addHeldRole(RoleManager.ROLE_SMS)
            s.moveToState(Lifecycle.State.RESUMED)
            // After resuming, the screen shows the newly saved message and no longer shows the
            // banner.
            compose.onNodeWithText("Arrived meanwhile").assertExists()
            compose.onNodeWithText(banner).assertDoesNotExist()
        }
    }

    @Test
    fun parcelCreatorsRebuildEachKind() {
        // Writes p into a new Parcel, rewinds to position 0 and rebuilds it with the creator for
        // that kind. The cast is unchecked, so a wrong kind fails only where the result is used.
        fun <T> back(kind: Int, p: Parcelable): T = Parcel.obtain().run {
            p.writeToParcel(this, 0)
            setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            ParcelCreators(kind).createFromParcel(this) as T
        }
        // Kind 0 rebuilds a ParcelImpl, and its wrapped IconCompat keeps its content URI.
        val impl: ParcelImpl = back(0, ParcelImpl(IconCompat.createWithContentUri("content://icons/1")))
        assertEquals("content://icons/1", ParcelUtils.fromParcelable<IconCompat>(impl).uri.toString())
        val data = Intent("open").putExtra("timestamp", 5L)
        // Kind 1 rebuilds an ActivityResult with its extras, and a null data stays null.
        val result: ActivityResult = back(1, ActivityResult(Activity.RESULT_OK, data))
        assertEquals(5L, result.data!!.getLongExtra("timestamp", 0))
        val none: ActivityResult = back(1, ActivityResult(0, null))
        assertNull(none.data)
        val sender = IntentSender(Binder())
        // Kind 2 rebuilds an IntentSenderRequest with its sender, flag values and flag mask.
        val request: IntentSenderRequest = back(2, IntentSenderRequest.Builder(sender).setFlags(4, 6).build())
        assertEquals(listOf(sender, 4, 6), listOf(request.intentSender, request.flagsValues, request.flagsMask))
    }
}
