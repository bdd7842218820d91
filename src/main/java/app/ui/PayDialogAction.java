/*
 * Click handler that logs event 3011 and opens the pay-to-activate dialog for an AuthHelper. The
 * dialog's RecyclerView is bound through PriceListSetup to a DiffableList that starts empty. A
 * coroutine on the helper's activity then runs priceListLoader with that list and the tips text
 * view. The shown dialog goes into the helper's loadingDialog slot, replacing any earlier one, and
 * the helper's alertDialog is closed.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.AnalyticsEvent;
import app.core.ActivityBinder;
import app.recorder.ui.BaseActivity;
import app.recorder.list.ItemRegistry;
import app.util.AppUtils;
import cn.garlavik.go.recorder.R;
import diff.list.DiffableList;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PayDialogAction extends Lambda implements Function1 {

    public final AuthHelper this$0;

    public PayDialogAction(AuthHelper authHelper) {
        super(1);
        this.this$0 = authHelper;
    }

    @Override
    public final Object invoke(Object obj) {
        Button button = (Button) obj;

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = "3011";
        analyticsEvent.send();

        AuthHelper authHelper = this.this$0;
        BaseActivity activity = authHelper.activity;

        View view = ActivityBinder.inflate(activity, R.layout.dialog_pay_to_activate);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        TextView textView = (TextView) view.findViewById(R.id.tips);
        EditText editText = (EditText) view.findViewById(R.id.invitation_code);

        ArrayList arrayList = new ArrayList();
        DiffableList keyList = new DiffableList();
        // The items start as an empty mutable list, and the same keyList object is handed to both
        // PriceListSetup and the loader, so they work on one list.
        keyList.items = CollectionsKt.toMutableList(arrayList);

        Intrinsics.checkNotNull(recyclerView);
        ItemRegistry.setup(recyclerView, new PriceListSetup(keyList, editText, authHelper));

        // Launched before the dialog is shown; the loader gets only the tips view and keyList, not
        // the dialog.
        AppUtils.launchCoroutine(authHelper.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> PriceListLoaderKt.priceListLoader(textView, keyList, continuation));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_pay_to_activate_title);
        builder.setView(view);
        // The only button is labelled cancel and has no listener, so pressing it just closes the
        // dialog.
        builder.setPositiveButton(R.string.dialog_cancel, null);

        AlertDialog appDialog = authHelper.loadingDialog;
        if (appDialog != null) {
            appDialog.dismiss();
        }
        authHelper.loadingDialog = builder.show();

        AlertDialog appDialog2 = authHelper.alertDialog;
        if (appDialog2 != null) {
            appDialog2.dismiss();
        }
        return Unit.INSTANCE;
    }
}
