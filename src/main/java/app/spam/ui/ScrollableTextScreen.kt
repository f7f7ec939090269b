/*
 * Shows a message body as linkified 14sp text that scrolls vertically, with its scroll position
 * remembered across recompositions.
 */
package app.spam.ui

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import linkify.LinkifiedText
import data.Message

/**
 * Padding comes before verticalScroll, so the 16dp inset stays fixed around the viewport and does
 * not scroll with the text.
 */
@Composable
fun ScrollableTextScreen(message: Message) {
    val text = message.body

    (LinkifiedText(
        text = text,
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        textSizeSp = 14.sp,
        lineSpacingSp = 22.sp
    ))
}
