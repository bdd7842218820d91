/*
 * Drives AuthHelper's WeChat login and WeChat Pay paths on a Robolectric device where the WeChat
 * SDK reports the app as not installed. Network calls go through a LocalProxy that answers every
 * request with a 502 and an empty body, so each server step fails. setUp builds a fresh TestScreen
 * and an AuthHelper on it for every test. The main looper is idled, or Loopers.runUntil is polled,
 * before the dialogs, progress dialog and toasts are read through Robolectric shadows, so that
 * work posted to the looper has run.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.wechat.PayResultObserver;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;
import clicks.ItemClickContext;
import cn.garlavik.aq.go.recorder.util.response.PriceConfig;
import cn.garlavik.aq.go.recorder.wxapi.WXPayEntryActivity;
import cn.garlavik.go.recorder.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Restore through WeChat login and buy through WeChat Pay, on a phone without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    private TestScreen screen;
    private AuthHelper helper;
    /**
     * Collects the first argument of each WechatAuthHandler callback in arrival order, so the
     * sequence of states can be compared as a list.
     */
    private final List<Integer> answers = new ArrayList<>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Both AuthHelper callbacks return Unit and do nothing, so only dialogs, toasts and proxy
        // requests show what the helper did.
        helper = new AuthHelper(screen, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
    }

    @Test
    public void withoutWechatNoLoginIsSent() {
        // The rest of this test depends on the SDK reporting WeChat as missing; if it were
        // installed, a real login request would be attempted.
        assertFalse(WechatApi.api.isWXAppInstalled());
        new WechatLoginClickListener(helper).invoke(new Button(screen));
        // The toast is only recorded after the main looper has run the work queued by the click.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());

        // asked anyway, the SDK sends nothing: "asking" (3), then failed (1)
        new WechatAuthHandler((what, data) -> answers.add(what)).sendAuthRequest();
        ShadowLooper.idleMainLooper();
        // The handler reports 3 first and then 1, and nothing else.
        assertEquals(List.of(3, 1), answers);
    }

    @Test
    public void buyingWithoutWechatPaysNothing() throws Exception {
        // proxy.requests keeps each request line in order, which lets the test check both which
        // calls were made and how many.
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, ""))) {
            new PayDialogAction(helper).invoke(new Button(screen));
            AlertDialog pay = helper.loadingDialog;
            TextView tips = pay.findViewById(R.id.tips);
            // The price list loads asynchronously, so the loop keeps running loopers until the
            // tips text turns into the failure message.
            Loopers.runUntil(() -> tips.getText().toString().equals(screen.getString(R.string.price_list_load_fail)));
            assertEquals(screen.getString(R.string.price_list_load_fail), tips.getText().toString());
            // The dialog's first request is the POST for the price configs.
            assertEquals("POST http://activation.example/active_code_manage/public/api/configs HTTP/1.1", proxy.requests.get(0));

            // An empty PriceConfig at position 0 is enough here, because the click stops at the
            // install check and only shows the install-WeChat toast.
            new WeChatPayClick(pay.findViewById(R.id.invitation_code), helper)
                    .invoke(new ItemClickContext(new PriceConfig()), 0);
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());

            // an order that cannot be made: the failure toast, and no pay request
            AuthHelper.PurchaseCallback callback = helper.new PurchaseCallback(new PriceConfig(), "");
            // runBlocking runs the suspend function on this thread until it returns. The 502 makes
            // the order fail, so the callback shows fail_to_pay.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> WechatPayCoroutineKt.payWithWechat(helper, "open-id", callback, c));
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getString(R.string.fail_to_pay), ShadowToast.getTextOfLatestToast());
            assertEquals(2, proxy.requests.size());
        }
    }

    @Test
    public void purchaseCallbackShowsProgressThenTheFailure() {
        AuthHelper.PurchaseCallback callback = helper.new PurchaseCallback(new PriceConfig(), "");
        // Code 3 opens the screen's progress dialog. Code 2 then closes it and shows the payment
        // failure toast once the looper is idled.
        callback.invoke(3, "");
        ProgressDialog progress = screen.progressDialog;
        assertTrue(progress.isShowing());
        callback.invoke(2, "");
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
        assertEquals(screen.getString(R.string.fail_to_pay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultReachesTheWaitingObserverOnce() {
        List<Integer> results = new ArrayList<>();
        // observeForever keeps the observer active without a lifecycle owner, so every value
        // posted to payResult reaches it.
        WechatAuthHandler.payResult.observeForever(new PayResultObserver(resp -> {
            results.add(resp.errCode);
            return Unit.INSTANCE;
        }));
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(cancelled);
        // A second response with the default error code is not recorded: the list holds only the
        // cancel code.
        callback.onResp(new PayResp());
        assertEquals(List.of(BaseResp.ErrCode.ERR_USER_CANCEL), results);
        // After handling a response, the entry activity finishes itself.
        assertTrue(callback.isFinishing());
    }

    @Test
    public void paidOrderThatCannotActivateOffersARetry() throws Exception {
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, ""))) {
            // The activation request gets the proxy's 502, so the activation-failed dialog appears
            // once the loopers have run.
            helper.doAutoActivate(false, "T1", "");
            Loopers.runUntil(() -> Loopers.dialogMessage() != null);
            assertEquals(screen.getString(R.string.dialog_auto_activate_failed_message), Loopers.dialogMessage());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Pressing the positive button retries, and the retry is the second request the proxy
            // sees: the POST to the auto-activation endpoint.
            Loopers.runUntil(() -> proxy.requests.size() == 2);
            assertEquals("POST http://activation.example/active_code_manage/public/api/auto HTTP/1.1", proxy.requests.get(1));
        }
    }
}
