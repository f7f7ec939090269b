package app.spam.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import theme.ColorPalette;

/**
 * Draws the Close icon at 16 dp in the close icon color, the same size as CloseIconComposable.
 */
public final class CloseIconSmallComposable implements g0.e_2 {
    public static final CloseIconSmallComposable instance;

    static {
        CloseIconSmallComposable closeIconSmallComposable = new CloseIconSmallComposable();
        instance = closeIconSmallComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // If nothing changed and skipping is allowed, the group is skipped and the earlier output
        // is kept.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = CloseKt.getClose(Icons.INSTANCE.getDefault());
            long colorCloseIcon = ColorPalette.colorCloseIcon;
            Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16));
            IconKt.Icon_ww6aTOc(imageVector, "Close", modifier, colorCloseIcon, $composer, 3504, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return U.k_2.a;
    }
}
