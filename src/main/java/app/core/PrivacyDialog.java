/*
 * Builds and shows a privacy consent dialog that cannot be cancelled. The constructor inflates the
 * layout and fills the title and description with the app name, appending the filings text when
 * that is enabled. It then turns the user-agreement and privacy-policy phrases in the description
 * into bold, colored, clickable spans handled by ProtocolClickHandler and PrivacyClickHandler. The
 * agree and deny buttons get throttled listeners that receive the dialog and the given splash
 * actions. show() displays the dialog only while its host activity is alive, then sets the
 * window's dim and width.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.recorder.ui.FinishSplashAction;
import app.recorder.ui.SplashDelayAction;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;

public final class PrivacyDialog extends Dialog {
    public final View contentView;

    public PrivacyDialog(Context context, SplashDelayAction agreeAction, FinishSplashAction disagreeAction) {
        super(context, R.style.Dialog_Alert);
        contentView = ActivityBinder.inflate(context, R.layout.dialog_privacy);
        TextView title = contentView.findViewById(R.id.title);
        title.setText(AndroidUtilsKt.getFormattedString(R.string.privacy_title, AndroidUtilsKt.getString(R.string.app_name)));
        TextView description = contentView.findViewById(R.id.description);
        String descDetail = AndroidUtilsKt.getFormattedString(R.string.privacy_des, AndroidUtilsKt.getString(R.string.app_name));
        if (ActivityBinder.getShowFilings()) {
            descDetail = descDetail + "\n\n" + AndroidUtilsKt.getString(R.string.filings);
        }
        String strUserAgreement = AndroidUtilsKt.getString(R.string.user_agreement);
        String strPrivacyPolicy = AndroidUtilsKt.getString(R.string.privacy_policy);
        int i, j, j2, indexUA;
        // Searches from index 0 without regard to case for each link phrase; each span runs from
        // the match to the match plus the phrase length, e.g. a phrase of length 8 found at 20
        // spans 20 to 28.
        i = kotlin.text.StringsKt.indexOf(descDetail, strUserAgreement, 0, true);
        j = kotlin.text.StringsKt.indexOf(descDetail, strPrivacyPolicy, 0, true);
        indexUA = i + strUserAgreement.length();
        j2 = j + strPrivacyPolicy.length();
        // Without a movement method, a TextView does not route taps to its clickable spans.
        description.setMovementMethod(new span.ClickableMovementMethod());
        SpannableString ss = new SpannableString(descDetail);
        AhQApplication application = AhQApplication.InstanceHolder.getInstance();
        int color = androidx.core.content.ContextCompat.getColor(application, R.color.colorPrimary);
        // Both links are shown bold, in the primary color and clickable
        ss.setSpan(new StyleSpan(Typeface.BOLD), i, indexUA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new span.ColorClickableSpan(color, new ProtocolClickHandler(context)), i, indexUA,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), j, j2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new span.ColorClickableSpan(color, new PrivacyClickHandler(context)), j, j2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(ss);
        View agreeBtn = contentView.findViewById(R.id.agree);
        ViewUtilsKt.setThrottledClickListener(agreeBtn, new AgreeClickHandler(this, agreeAction));
        View denyBtn = contentView.findViewById(R.id.deny);
        ViewUtilsKt.setThrottledClickListener(denyBtn, new DismissClickHandler(this, disagreeAction));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Neither an outside touch nor the back key dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public final void show() {
        Context context = getContext();
        // Showing is skipped when the context has no activity or the activity is not alive, which
        // avoids attaching a window to a finished activity.
        Activity activity = AndroidUtilsKt.findActivity(context);
        boolean b = false;
        if (activity != null) {
            b = AndroidUtilsKt.isActivityAlive(activity);
        }
        if (!b) {
            return;
        }
        super.show();
        // Sized after super.show(). The width is 75% of the device screen width from system
        // metrics, e.g. 1080 px gives 810, and the dim behind is 0.6.
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.6f);
            window.getAttributes().width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.75f);
            window.setAttributes(window.getAttributes());
        }
    }
}
