/*
 * Defines the fixed colours of the dark theme and several sets of alias names that resolve to
 * them. Aliases written with get() read the base value on each call. The alpha variants are
 * computed once from accent. The three Long fields expose packed colours to Java callers.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * The app's dark palette. Screens name the same colour by the role it plays there, so several
 * names below share one value.
 */
object ColorPalette {
    val background = Color(0xFF0B0B0D)
    val surface = Color(0xFF151518)
    val surfaceVariant = Color(0xFF202024)
    val border = Color(0xFF2E2E34)
    /**
     * This is the single accent colour. onAccent reuses the background, so content drawn on the
     * accent is dark.
     */
    val accent = Color(0xFFF5B718)
    val onAccent = background
    val textPrimary = Color(0xFFF4F4F5)
    val bodyText = Color(0xFFD4D4D8)
    val textSecondary = Color(0xFFA1A1AA)
    val textMuted = Color(0xFF71717A)
    val flagged = Color(0xFFEF4444)

    /**
     * These role names forward to a base colour through a getter, so they always match it.
     */
    val primary get() = accent
    val outline get() = border
    val text get() = textPrimary
    val onSurface get() = textPrimary
    val buttonText get() = textPrimary
    val secondary get() = textSecondary
    val headerText get() = textSecondary
    val muted get() = textMuted
    /**
     * These are tinted accent variants stored at init, at 40% and 12% alpha.
     */
    val accentMuted = accent.copy(alpha = 0.4f)
    val uncheckedTrack get() = surfaceVariant
    val container = accent.copy(alpha = 0.12f)
    val disabledContainer get() = surface
    val disabledBorder get() = border

    /**
     * The capitalised names would produce the same JVM getters as the lower-case ones, so each
     * gets a distinct getter name. Label has no lower-case twin, so it needs none.
     */
    @get:JvmName("getAccentAlias") val Accent get() = accent
    @get:JvmName("getBackgroundAlias") val Background get() = background
    @get:JvmName("getBorderAlias") val Border get() = border
    @get:JvmName("getTextPrimaryAlias") val TextPrimary get() = textPrimary
    @get:JvmName("getMutedAlias") val Muted get() = textMuted
    val Label get() = textSecondary

    /**
     * In the constant-style names, all but PRIMARY_CONTAINER forward to a base colour.
     * PRIMARY_CONTAINER is a stored 15% accent.
     */
    val PRIMARY get() = accent
    val PRIMARY_CONTAINER = accent.copy(alpha = 0.15f)
    val BACKGROUND get() = background
    val SURFACE get() = surface
    val SURFACE_VARIANT get() = surfaceVariant
    val ON_SURFACE get() = textPrimary
    val ON_SURFACE_VARIANT get() = textSecondary
    val OUTLINE get() = border

    /** Icon tints read from Java as packed colour values. */
    @JvmField val colorNeutral: Long = textSecondary.value.toLong()
    /**
     * Each Long keeps the bits of Compose's packed Color.value, which is not a plain 32-bit ARGB
     * int.
     */
    @JvmField val colorCloseIcon: Long = textMuted.value.toLong()
    @JvmField val colorSettingsIcon: Long = accent.value.toLong()
}
