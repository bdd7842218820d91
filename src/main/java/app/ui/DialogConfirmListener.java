package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The constructor picks the mode. Mode 0 reads the code from a text field at click time. Mode 1
 * carries a code fixed when the dialog was built. Both start activation with tradeNo.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object payload;
    public final AuthHelper owner;
    public final String tradeNo;

    public DialogConfirmListener(EditText editText, AuthHelper authHelper, String tradeNo) {
        this.mode = 0;
        this.payload = editText;
        this.owner = authHelper;
        this.tradeNo = tradeNo;
    }

    public DialogConfirmListener(AuthHelper authHelper, String tradeNo, String code) {
        this.mode = 1;
        this.owner = authHelper;
        this.tradeNo = tradeNo;
        this.payload = code;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            // Mode 0 starts activation whichever button was pressed.
            case 0:
                EditText editText = (EditText) this.payload;
                AuthHelper authHelper = this.owner;
                z8.j_2.f(authHelper, "this$0");
                String tradeNo = this.tradeNo;
                z8.j_2.f(tradeNo, "$tradeNo");
                String raw = editText.getText().toString();
                String code = g9.m_2.P1(g9.i_2.m1(g9.i_2.m1(raw, "\n", ""), "\r", "")).toString();
                AutoActivateCoroutine autoActivateCoroutine = new AutoActivateCoroutine(false, tradeNo, code, authHelper, null);
                t4.g_2.v(authHelper.activity, null, autoActivateCoroutine, 3);
                return;
            default:
                AuthHelper helper = this.owner;
                String orderNo = this.tradeNo;
                String confirmedCode = (String) this.payload;
                // -1 is DialogInterface.BUTTON_POSITIVE. Any other button dismisses without
                // activating.
                if (i == -1) {
                    AutoActivateCoroutine task = new AutoActivateCoroutine(false, orderNo, confirmedCode, helper, null);
                    t4.g_2.v(helper.activity, null, task, 3);
                }
                return;
        }
    }
}
