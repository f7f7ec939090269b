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

/**
 * Draws the Tune icon at 22 dp in the settings icon color, with "Settings" as its content
 * description.
 */
public final class SettingsIconComposable implements g0.e_2 {
    public static final SettingsIconComposable instance;

    static {
        SettingsIconComposable settingsIconComposable = new SettingsIconComposable();
        instance = settingsIconComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // If nothing changed and skipping is allowed, the group is skipped and the earlier output
        // is kept.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = TuneKt.getTune(Icons.INSTANCE.getDefault());
            long colorSettingsIcon = ColorPalette.colorSettingsIcon;
            Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(22));
            IconKt.Icon_ww6aTOc(imageVector, "Settings", modifier, colorSettingsIcon, $composer, 3504, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return U.k_2.a;
    }
}
