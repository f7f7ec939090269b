package app.spam.ui

import data.Message
import linkify.MessageCategory

/**
 * Prepared message data for display.
 */
data class UiMessageItem(
    val message: Message,
    val category: MessageCategory,
    val formattedTime: String
)
