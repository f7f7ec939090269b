package app.spam.ui

import java.text.SimpleDateFormat
import java.util.Locale

object UiFormats {
    /** The time shown beside a message, e.g. "16 Dec, 09:30". */
    @JvmField
    val dateFormat = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())
}
