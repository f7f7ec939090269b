package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Centralized theme configuration.
 * Maps the [ColorPalette] colors onto a dark Material3 [ColorScheme]
 * so that standard components (Scaffolds, Toolbars, Text) adopt the dark aesthetic.
 */
object AppTheme {
    /**
     * Color slots not listed here keep the defaults from darkColorScheme.
     */
    val colorScheme: ColorScheme = darkColorScheme(
        primary = ColorPalette.PRIMARY,
        onPrimary = ColorPalette.BACKGROUND,
        primaryContainer = ColorPalette.PRIMARY_CONTAINER,
        onPrimaryContainer = ColorPalette.PRIMARY,
        
        background = ColorPalette.BACKGROUND,
        onBackground = ColorPalette.ON_SURFACE,
        
        surface = ColorPalette.SURFACE,
        onSurface = ColorPalette.ON_SURFACE,
        
        surfaceVariant = ColorPalette.SURFACE_VARIANT,
        onSurfaceVariant = ColorPalette.ON_SURFACE_VARIANT,
        
        outline = ColorPalette.OUTLINE
    )

    /**
     * Wraps [content] in the app's Material theme.
     */
    @Composable
    fun ThemeContent(content: @Composable () -> Unit) {
        // Every call reuses the single colorScheme built when the object is first accessed, so it
        // is never rebuilt on recomposition.
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}
