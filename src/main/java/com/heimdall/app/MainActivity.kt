package com.heimdall.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.spam.ui.ScreenContentLambda
import data.PrefsManager

class MainActivity : ComponentActivity() {
    lateinit var prefsManager: PrefsManager

    /** The message a notification tap asked to open, until the screen has opened it. */
    val pendingTimestamp: MutableState<Long?> = mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefsManager = PrefsManager(this)
        // A recreated activity keeps its old intent: its message was opened already.
        if (savedInstanceState == null) pendingTimestamp.value = requestedTimestamp(intent)
        setContent { ScreenContentLambda(this, 1)() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingTimestamp.value = requestedTimestamp(intent)
    }

    private fun requestedTimestamp(intent: Intent): Long? =
        if (intent.hasExtra(EXTRA_TIMESTAMP)) intent.getLongExtra(EXTRA_TIMESTAMP, 0L) else null

    companion object {
        const val EXTRA_TIMESTAMP = "timestamp"
    }
}
