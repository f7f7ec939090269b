/*
 * Draws the inside of a copy button: a 15dp copy icon, a 6dp gap and a bold label. Because it
 * extends RowScope, the caller's Row lays these out side by side.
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
fun RowScope.CopyButtonContent(label: String) {
    Icon(
        imageVector = Icons.Default.ContentCopy,
        contentDescription = null,
        modifier = Modifier.size(15.dp)
    )
    Spacer(Modifier.width(6.dp))
    // The label is not changed, so "CODE" renders as "COPY CODE", and a lowercase label stays
    // lowercase after the prefix.
    Text(
        text = "COPY $label",
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
}
