/*
 * Dialog button handler for activation. In one of two modes chosen by the constructor, it passes
 * an order number and a code to AuthHelper.doAutoActivate, with false as the first argument.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 when built with an EditText and 1 when built with a fixed code; onClick casts payload
     * according to this value.
     */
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
            case 0:
                EditText editText = (EditText) this.payload;
                AuthHelper authHelper = this.owner;
                Intrinsics.checkNotNullParameter(authHelper, "this$0");
                String tradeNo = this.tradeNo;
                Intrinsics.checkNotNullParameter(tradeNo, "$tradeNo");
                // Line breaks are removed and the ends trimmed, so " AB\r\nCD " becomes "ABCD". In
                // this mode every button takes this path, and an empty result is still passed on.
                String raw = editText.getText().toString();
                String code = StringsKt.trim(StringsKt.replace(StringsKt.replace(raw, "\n", "", false), "\r", "", false)).toString();
                authHelper.doAutoActivate(false, tradeNo, code);
                return;
            default:
                AuthHelper helper = this.owner;
                String orderNo = this.tradeNo;
                String confirmedCode = (String) this.payload;
                // -1 is DialogInterface.BUTTON_POSITIVE; other buttons do nothing in this mode.
                if (i == -1) {
                    helper.doAutoActivate(false, orderNo, confirmedCode);
                }
                return;
        }
    }
}
