package app.spam.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds each UI lambda as one ComposableLambda built when this class loads, so every caller shares
 * the same instance.
 */
public abstract class ComposableLambdas {
    /**
     * Each first argument is a fixed key for that lambda's group. Keep the keys unchanged and
     * distinct from one another. False marks the lambda as not tracked.
     */
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(954050911, false, CloseIconComposable.instance);
    public static final ComposableLambda cancelButtonContent = ComposableLambdaKt.composableLambdaInstance(1106724947, false, CancelButtonContent.INSTANCE);
    public static final ComposableLambda deleteButtonContent2 = ComposableLambdaKt.composableLambdaInstance(-1010165611, false, DeleteButtonContent2.INSTANCE);
    public static final ComposableLambda cancelLabelContent = ComposableLambdaKt.composableLambdaInstance(504258266, false, CancelLabelContent.INSTANCE);
    public static final ComposableLambda settingsIcon = ComposableLambdaKt.composableLambdaInstance(-1666718102, false, SettingsIconComposable.instance);
    public static final ComposableLambda setDefaultSmsLabel = ComposableLambdaKt.composableLambdaInstance(-127369116, false, SetDefaultSmsLabel.INSTANCE);
    public static final ComposableLambda cancelSelectionIcon = ComposableLambdaKt.composableLambdaInstance(1439637771, false, CancelSelectionIconComposable.instance);
    public static final ComposableLambda closeIconSmall = ComposableLambdaKt.composableLambdaInstance(733582496, false, CloseIconSmallComposable.instance);
    public static final ComposableLambda deleteButtonLabel = ComposableLambdaKt.composableLambdaInstance(-246815136, false, DeleteButtonLabel.INSTANCE);
    public static final ComposableLambda copyButtonContent = ComposableLambdaKt.composableLambdaInstance(-1353473575, false, CopyButtonContent2.instance);
    public static final ComposableLambda deleteButtonContent = ComposableLambdaKt.composableLambdaInstance(721220951, false, DeleteButtonContent.instance);
    public static final ComposableLambda closeIconAlt = ComposableLambdaKt.composableLambdaInstance(1031240294, false, CloseIconAltComposable.instance);
    public static final ComposableLambda plainTextButtonContent = ComposableLambdaKt.composableLambdaInstance(-1889206286, false, PlainTextButtonContent.instance);
    public static final ComposableLambda regexLabel = ComposableLambdaKt.composableLambdaInstance(832370416, false, RegexLabel.INSTANCE);
    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(936914326, false, BackIconComposable.instance);
    public static final ComposableLambda addLabel = ComposableLambdaKt.composableLambdaInstance(-1613449446, false, AddLabel.INSTANCE);

    /**
     * Returns the very same instance as the settingsIcon field, not a new lambda.
     */
    public static ComposableLambda getSettingsIcon() {
        return settingsIcon;
    }
}
