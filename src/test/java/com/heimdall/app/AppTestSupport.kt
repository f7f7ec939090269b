package com.heimdall.app

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import data.Message
import data.PrefsManager

/** Shared set-up for the tests: a clean store, stored messages, and MainActivity launched on them. */
object AppTestSupport {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Robolectric gives each test a fresh application, but the store's cache is process-wide. */
    fun freshStore(vararg messages: Message): PrefsManager {
        PrefsManager.cachedMessages = null
        return PrefsManager(app).also { if (messages.isNotEmpty()) it.saveMessages(messages.toList()) }
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun msg(timestamp: Long, sender: String, body: String, isSpam: Boolean = false, isRead: Boolean = false) =
        Message(timestamp, sender, body, isSpam, spamReason = if (isSpam) "keyword: test" else null, isRead = isRead)
}
