/*
 * Makes a span of text clickable: mode 0 opens the text as a web link, and any other mode opens
 * the dialer with it. Both modes draw the span bold and underlined in one color. Launch failures
 * are caught and shown as a short toast rather than thrown.
 */
package linkify

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

class LinkClickSpan(
    private val context: Context,
    private val rawText: String,
    private val mode: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Only 0 selects the link path; every other value dials, not just 1.
        when (mode) {
            0 -> openLink()
            else -> openDialer()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (mode) {
            0 -> {
                ds.color = 0xFFF5B718.toInt()
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }
            else -> {
                ds.color = 0xFFF5B718.toInt()
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }
        }
    }

    private fun openLink() {
        try {
            var url = rawText.trim()
            if (url.startsWith("http://", ignoreCase = true)) {
                url = "https://" + url.substring(7)
            } else if (!url.startsWith("https://", ignoreCase = true)) {
                url = "https://$url"
            }
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (scheme != null && scheme.equals("https", ignoreCase = true)) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Starting an activity from a context that is not an Activity requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "Blocked non-secure link", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Could not open link: $rawText", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDialer() {
        try {
            // Keeps only digits and plus signs, so "+1 (555) 010-2000" becomes "+15550102000".
            val cleanNumber = buildString {
                for (c in rawText) {
                    if (c.isDigit() || c == '+') append(c)
                }
            }
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$cleanNumber"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Could not open dialer for: $rawText", Toast.LENGTH_SHORT).show()
        }
    }
}
