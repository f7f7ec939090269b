package linkify

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import java.util.Locale

@Composable
fun LinkifiedText(
    text: String,
    modifier: Modifier,
    textSizeSp: TextUnit,
    lineSpacingSp: TextUnit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val textSizePx = with(density) { textSizeSp.toPx() }
    val lineSpacingPx = with(density) { lineSpacingSp.toPx() }

    // Spans are rebuilt only when text changes. The context captured in the first build is kept.
    val spannableString = remember(text) {
        val spannable = SpannableString(text)
        // Ranges already taken; phone numbers overlapping them are not linked.
        val claimed = ArrayList<IntRange>()
        // The code is claimed where the finder found it (its digits may also stand inside an
        // earlier, longer number), so phone matches inside it are skipped.
        ProtectedTextFinder.range(text)?.let { claimed.add(it) }

        val urlMatcher = LinkPatterns.urlPattern.matcher(text)
        while (urlMatcher.find()) {
            val start = urlMatcher.start()
            // Drop trailing punctuation picked up by the pattern.
            val url = urlMatcher.group().trimEnd('.', ',', ')', '(', '!', '?', ';', ':', '>', ']', '[')
            // The end comes from the trimmed length, so in "site.com)." only "site.com" is linked.
            val end = start + url.length
            if (url.isNotEmpty()) {
                spannable.setSpan(LinkClickSpan(context, url, 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                claimed.add(start until end)
            }
        }

        val phoneMatcher = LinkPatterns.phonePattern.matcher(text)
        while (phoneMatcher.find()) {
            val start = phoneMatcher.start()
            val end = phoneMatcher.end()
            val phone = phoneMatcher.group().trim()
            val digitCount = phone.count { it.isDigit() }
            val isTollFree = phone.startsWith("1800") || phone.startsWith("1900")
            // A number like "1800 123 4567" has 11 digits, so it passes.
            if (digitCount in 10..15 || isTollFree && digitCount in 10..11) {
                // Skips the match if it overlaps any range already claimed.
                if (claimed.any { start <= it.last && end > it.first }) continue
                // Looks at the 4 characters before the match, fewer at the start of the text.
                // "Rs. 9876543210" gives "rs. ", so it is not linked; "₹9876543210" gives "₹". A
                // match at index 0 has nothing before it.
                val prefix = if (start > 0) {
                    text.substring(maxOf(0, start - 4), start).lowercase(Locale.ROOT)
                } else {
                    ""
                }
                // Numbers preceded by a currency marker are amounts, not phone numbers.
                if (!prefix.contains("rs") && !prefix.contains("inr") && !prefix.contains("\u20b9")
                    && !prefix.contains("\$")
                ) {
                    spannable.setSpan(LinkClickSpan(context, phone, 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    claimed.add(start until end)
                }
            }
        }
        spannable
    }

    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            TextView(ctx).apply {
                // The factory runs once, so styling uses the sizes from the first composition.
                // update only replaces the text.
                setTextColor(0xFFF4F4F5.toInt())
                setLinkTextColor(0xFFF5B718.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                // setLineSpacing adds extra space to the font's own line height, so lineSpacingSp
                // acts as the total line height. For example, 24sp spacing with 16sp text adds
                // 8sp, and the value goes negative if the spacing is smaller than the text size.
                val extraSpacing = lineSpacingPx - textSizePx
                setLineSpacing(extraSpacing, 1f)
                setTextIsSelectable(true)
                // This must come after setTextIsSelectable, because that call replaces the
                // movement method and would stop ClickableSpan clicks.
                movementMethod = LinkMovementMethod.getInstance()
                // The selection highlight is the link color at 0x40 alpha.
                highlightColor = 0x40F5B718
                typeface = Typeface.DEFAULT
            }
        },
        update = { textView ->
            textView.text = spannableString
        }
    )
}
