/*
 * Draws the inside of a copy button: a small copy icon, a 6 dp gap, then a bold, letter-spaced
 * COPY label. As a RowScope extension, it can only be called inside a Row, such as a button's
 * content slot.
 */
package app.spam.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.CopyMessageButtonContent() {
    // The icon has a null content description, so accessibility services announce only the COPY
    // text beside it.
    Icon(
        imageVector = Icons.Default.ContentCopy,
        contentDescription = null,
        modifier = Modifier.size(15.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(
        text = "COPY",
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
}
