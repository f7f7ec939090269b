/*
 * Launches the app over a store seeded with two clean messages, one from a number and one from an
 * alphanumeric sender. It checks that the inbox header and both bodies appear. freshStore writes
 * the messages before launch opens the app, and use closes the launched scenario when the block
 * ends.
 */
package com.heimdall.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.heimdall.app.AppTestSupport.freshStore
import com.heimdall.app.AppTestSupport.launch
import com.heimdall.app.AppTestSupport.msg
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartUpTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launchShowsTheInboxWithStoredMessages() {
        // Neither message is spam, so both are expected in the inbox without turning on the spam
        // feed option.
        freshStore(msg(2000, "+15550002", "See you at noon"), msg(1000, "BANK", "Your statement is ready"))
        launch().use {
            compose.onNodeWithText("// INBOX").assertExists()
            compose.onNodeWithText("See you at noon").assertExists()
            compose.onNodeWithText("Your statement is ready").assertExists()
        }
    }
}
