/*
 * Long-press handler that first plays a haptic pulse and then adds or removes every id of one
 * message group in a shared selected-id set. The captured flag decides whether the ids are added
 * or removed. The state always receives a new set built from the old one, never an edited one.
 */
package app.spam.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class ToggleSelectionAction implements Function0 {
    public final HapticFeedback $haptic;
    public final boolean $isAdding;
    public final UiMessageGroup $selection;
    public final MutableState $selectedState;

    public ToggleSelectionAction(HapticFeedback hapticFeedback, boolean isAdding, UiMessageGroup uiMessageGroup, MutableState mutableState) {
        this.$haptic = hapticFeedback;
        this.$isAdding = isAdding;
        this.$selection = uiMessageGroup;
        this.$selectedState = mutableState;
    }

    @Override
    public final Object invoke() {
        JavaComposeHelpersKt.performLongPress(this.$haptic);
        MutableState selectedState = this.$selectedState;
        Set newSet;
        // Example: with {1, 2} selected and group ids [2, 3], adding gives {1, 2, 3} and removing
        // gives {1}. toSet collapses repeated ids, and removing ids that are not selected changes
        // nothing.
        if (this.$isAdding) {
            newSet = SetsKt.plus((Set) selectedState.getValue(), (Iterable) CollectionsKt.toSet(this.$selection.allIds));
        } else {
            newSet = SetsKt.minus((Set) selectedState.getValue(), (Iterable) CollectionsKt.toSet(this.$selection.allIds));
        }
        selectedState.setValue(newSet);
        return Unit.INSTANCE;
    }
}
