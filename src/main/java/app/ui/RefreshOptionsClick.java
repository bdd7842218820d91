/*
 * Click handler for refreshing the Kata weight, name and config choices of a dialog. It reads an
 * app key and an app version from two text fields. If either is empty after trimming, it shows the
 * refresh_options_fail error. Otherwise it launches a coroutine on the activity that calls
 * refreshKataOptions with the dialog, the three lists, their adapters, both spinners and the two
 * strings. The lists, adapters and spinners are the dialog's own objects, passed by reference.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.core.KataWeight;

import java.util.ArrayList;

import app.recorder.ui.BaseActivity;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RefreshOptionsClick extends Lambda implements Function1 {
    public final EditText $appKeyInput;
    public final BaseActivity $activity;
    public final EditText $appVersionInput;
    public final AlertDialog $dialog;
    public final ArrayList<KataWeight> $weights;
    public final ArrayList<KataWeight> $names;
    public final ArrayList<KataWeight> $configs;
    public final ArrayAdapter<KataWeight> $weightAdapter;
    public final ArrayAdapter<KataWeight> $nameAdapter;
    public final ArrayAdapter<KataWeight> $configAdapter;
    public final Spinner $appTypeSpinner;
    public final Spinner $moduleSpinner;

    public RefreshOptionsClick(EditText editText, MainActivity mainActivity, EditText editText2, AlertDialog alertDialog, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayAdapter arrayAdapter, ArrayAdapter arrayAdapter2, ArrayAdapter arrayAdapter3, Spinner spinner, Spinner spinner2) {
        super(1);
        this.$appKeyInput = editText;
        this.$activity = mainActivity;
        this.$appVersionInput = editText2;
        this.$dialog = alertDialog;
        this.$weights = arrayList;
        this.$names = arrayList2;
        this.$configs = arrayList3;
        this.$weightAdapter = arrayAdapter;
        this.$nameAdapter = arrayAdapter2;
        this.$configAdapter = arrayAdapter3;
        this.$appTypeSpinner = spinner;
        this.$moduleSpinner = spinner2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and fails the check
        // below.
        String appKey = StringsKt.trim(this.$appKeyInput.getText().toString()).toString();
        String appVersion;
        // The version is read only when the key is non-empty, and the else branch runs only when
        // both have been assigned and are non-empty.
        if (appKey.length() == 0 || (appVersion = StringsKt.trim(this.$appVersionInput.getText().toString()).toString()).length() == 0) {
            this.$activity.showErrorDialog(R.string.refresh_options_fail);
        } else {
            BaseActivity activity = this.$activity;
            // The coroutine captures the trimmed strings, so editing the fields while it runs does
            // not change the values it uses.
            AppUtils.launchCoroutine(activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> RefreshKataOptionsKt.refreshKataOptions(this.$dialog, this.$weights, this.$names, this.$configs, activity, this.$weightAdapter, this.$nameAdapter, this.$configAdapter, this.$appTypeSpinner, appKey, appVersion, this.$moduleSpinner, continuation));
        }
        return Unit.INSTANCE;
    }
}
