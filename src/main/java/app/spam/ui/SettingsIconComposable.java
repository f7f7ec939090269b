/*
 * Compose content lambda that draws the default filled tune glyph as the "Settings" icon at size
 * 22, tinted with the palette's settings-icon colour through TintedIcon. The static block creates
 * the one shared instance.
 */
package app.spam.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.TuneKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import theme.ColorPalette;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsIconComposable implements Function2 {
    public static final SettingsIconComposable instance;

    static {
        SettingsIconComposable settingsIconComposable = new SettingsIconComposable();
        instance = settingsIconComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // When the flags masked with 11 equal 2 and the composer may skip, drawing is skipped and
        // skipToGroupEnd keeps the composer's group position aligned.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = TuneKt.getTune(Icons.INSTANCE.getDefault());
            long colorSettingsIcon = ColorPalette.colorSettingsIcon;
            JavaComposeHelpersKt.TintedIcon(imageVector, "Settings", 22, colorSettingsIcon, $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
