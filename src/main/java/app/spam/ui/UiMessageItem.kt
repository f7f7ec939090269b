package app.spam.ui

import data.Message
import linkify.MessageCategory

/**
 * Prepared message data for display.
 */
internal data class UiMessageItem(
    val raw: Message,
    val category: MessageCategory,
    val formattedTime: String
)
