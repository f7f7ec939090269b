package app.spam.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp

// Calls the Java classes make through plain JVM names: the Compose members they stand for have
// mangled names that Java cannot spell.

/** An icon of [sizeDp] dp, tinted with a packed colour value. */
@Composable
fun TintedIcon(imageVector: ImageVector, contentDescription: String, sizeDp: Int, tint: Long) {
    Icon(imageVector, contentDescription, Modifier.size(sizeDp.dp), Color(tint.toULong()))
}

fun performLongPress(haptic: HapticFeedback) {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}
