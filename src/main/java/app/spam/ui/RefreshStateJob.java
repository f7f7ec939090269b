package app.spam.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.text.SimpleDateFormat;
import java.util.List;

import data.PrefsManager;
import sms.SmsHelper;

/**
 * Reloads the entry list and the default SMS flag into the two UI states.
 */
public final class RefreshStateJob extends a0.i_2 implements g0.e_2 {
    public final Context $context;
    public final MutableState $enabledState;
    public final MutableState $itemsState;
    public final PrefsManager $repository;

    public RefreshStateJob(PrefsManager prefsManager, Y.d_2 continuation, Context context, MutableState mutableState, MutableState mutableState2) {
        super(2, continuation);
        this.$repository = prefsManager;
        this.$context = context;
        this.$itemsState = mutableState;
        this.$enabledState = mutableState2;
    }

    @Override
    public final Y.d_2 create(Object obj, Y.d_2 continuation) {
        // Builds a fresh job with the same repository, context and states, bound to the given
        // continuation.
        return new RefreshStateJob(this.$repository, continuation, this.$context, this.$itemsState, this.$enabledState);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p0.z_2 scope = (p0.z_2) obj;
        Y.d_2 completion = (Y.d_2) obj2;
        RefreshStateJob refreshStateJob = (RefreshStateJob) create(scope, completion);
        U.k_2 unitValue = U.k_2.a;
        refreshStateJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.V(obj);
        List all = this.$repository.getEntries();
        // touches the shared date format so its holder class is initialized
        SimpleDateFormat dateFormat = UiFormats.dateFormat;
        // The list is published before the enabled flag, so a reader may briefly see new entries
        // next to the old flag.
        this.$itemsState.setValue(all);
        this.$enabledState.setValue(Boolean.valueOf(SmsHelper.isDefaultSms(this.$context)));
        return U.k_2.a;
    }
}
