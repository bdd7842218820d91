/*
 * Switches the visible settings panels when the weight-type spinner changes, for positions 0 to 3.
 * Positions 0 and 1 show the local weight rows with a stored weight path, and 2 shows only the
 * cloud row plus a remotely switched VIP link. Position 3 shows the accelerated rows and hands the
 * last row and the link to KataGoConfigUtil.setupTips. Views are captured once at construction,
 * and only their visibility, text or click action change here. Each case that does not return
 * early ends by hiding the link.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.core.PreferenceUtil;
import app.core.ViewUtilsKt;
import app.recorder.ui.BaseActivity;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.WebViewActivity;

import com.umeng.cconfig.UMRemoteConfig;

public final class WeightTypeSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Visible only for positions 0 and 1.
     */
    public final LinearLayout groupLayout;
    public final RelativeLayout localLayout;
    public final TextView weightLabel;
    /**
     * Download icon, shown only for position 0.
     */
    public final ImageView localWeightIcon;
    public final RelativeLayout cloudLayout;
    public final RelativeLayout acceleratedLayout;
    public final RelativeLayout promoLayout;
    public final RelativeLayout optionLayoutH;
    public final RelativeLayout optionLayoutI;
    public final RelativeLayout optionLayoutJ;
    public final RelativeLayout optionLayoutK;
    /**
     * Not changed directly for position 3; it goes to setupTips together with vipLink.
     */
    public final RelativeLayout optionLayoutL;
    public final TextView hintLabel;
    /**
     * Shared by two cases: for position 2 this class sets its text and click action, for position
     * 3 setupTips receives it.
     */
    public final TextView vipLink;
    /**
     * Its current position is read only when switching to position 3, as the argument to
     * setupTips.
     */
    public final Spinner modelSpinner;
    public final BaseActivity activity;

    public WeightTypeSelectListener(LinearLayout groupLayout, RelativeLayout localLayout, TextView weightLabel, ImageView localWeightIcon, RelativeLayout cloudLayout, RelativeLayout acceleratedLayout, RelativeLayout promoLayout, RelativeLayout optionLayoutH, RelativeLayout optionLayoutI, RelativeLayout optionLayoutJ, RelativeLayout optionLayoutK, RelativeLayout optionLayoutL, TextView hintLabel, TextView vipLink, Spinner modelSpinner, MainActivity mainActivity) {
        this.groupLayout = groupLayout;
        this.localLayout = localLayout;
        this.weightLabel = weightLabel;
        this.localWeightIcon = localWeightIcon;
        this.cloudLayout = cloudLayout;
        this.acceleratedLayout = acceleratedLayout;
        this.promoLayout = promoLayout;
        this.optionLayoutH = optionLayoutH;
        this.optionLayoutI = optionLayoutI;
        this.optionLayoutJ = optionLayoutJ;
        this.optionLayoutK = optionLayoutK;
        this.optionLayoutL = optionLayoutL;
        this.hintLabel = hintLabel;
        this.vipLink = vipLink;
        this.modelSpinner = modelSpinner;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, @SuppressWarnings("unused") long id) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
        // A null view throws here, before any visibility changes.
        Intrinsics.checkNotNullParameter(view, "view");
        TextView vipLink = this.vipLink;
        RelativeLayout optionLayoutL = this.optionLayoutL;
        TextView hintLabel = this.hintLabel;
        RelativeLayout optionLayoutK = this.optionLayoutK;
        RelativeLayout optionLayoutJ = this.optionLayoutJ;
        RelativeLayout optionLayoutI = this.optionLayoutI;
        RelativeLayout optionLayoutH = this.optionLayoutH;
        RelativeLayout promoLayout = this.promoLayout;
        RelativeLayout acceleratedLayout = this.acceleratedLayout;
        RelativeLayout cloudLayout = this.cloudLayout;
        RelativeLayout localLayout = this.localLayout;
        LinearLayout groupLayout = this.groupLayout;
        // Positions 0 and 1 share the local layout and differ only in which stored path is shown
        // and whether the download icon appears.
        if (i == 0 || i == 1) {
            groupLayout.setVisibility(View.VISIBLE);
            localLayout.setVisibility(View.VISIBLE);
            String weightPath;
            // Position 1 reads the original-weight path and falls back to
            // Constants.weightD7To9Path when it is empty. Position 0 reads the accelerate-weight
            // path and falls back to KataGoConfigUtil.getDefaultWeightPath().
            if (i == 1) {
                weightPath = PreferenceUtil.getString("KEY_LOCAL_ORIGINAL_WEIGHT_PATH_2");
                if (weightPath.length() == 0) {
                    weightPath = Constants.weightD7To9Path;
                }
            } else {
                weightPath = PreferenceUtil.getString("KEY_LOCAL_ACCELERATE_WEIGHT_PATH_2");
                if (weightPath.length() == 0) {
                    weightPath = KataGoConfigUtil.getDefaultWeightPath();
                }
            }
            this.weightLabel.setText(weightPath);
            ImageView localWeightIcon = this.localWeightIcon;
            Intrinsics.checkNotNullExpressionValue(localWeightIcon, "$localWeightDownload");
            // For example, position 0 shows the icon and position 1 sets it to GONE, so it takes
            // no space.
            localWeightIcon.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            // Every other panel is hidden; control then leaves this branch and reaches the final
            // line, which hides vipLink as well.
            cloudLayout.setVisibility(View.GONE);
            acceleratedLayout.setVisibility(View.GONE);
            promoLayout.setVisibility(View.GONE);
            optionLayoutH.setVisibility(View.GONE);
            optionLayoutI.setVisibility(View.GONE);
            optionLayoutJ.setVisibility(View.GONE);
            optionLayoutK.setVisibility(View.GONE);
            optionLayoutL.setVisibility(View.GONE);
            hintLabel.setVisibility(View.GONE);
        } else {
            BaseActivity baseActivity = this.activity;
            if (i == 2) {
                groupLayout.setVisibility(View.GONE);
                localLayout.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.VISIBLE);
                acceleratedLayout.setVisibility(View.GONE);
                promoLayout.setVisibility(View.GONE);
                optionLayoutH.setVisibility(View.GONE);
                optionLayoutI.setVisibility(View.GONE);
                optionLayoutJ.setVisibility(View.GONE);
                optionLayoutK.setVisibility(View.GONE);
                optionLayoutL.setVisibility(View.GONE);
                hintLabel.setVisibility(View.GONE);
                boolean enabled = AppConfigHelper.enabled;
                // The link shows unless the remote value is exactly the string false. In that case
                // control falls out of this branch and the final line hides the link.
                if (!Intrinsics.areEqual(UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_KATAVIP"), "false")) {
                    vipLink.setText(R.string.tips_katavip);
                    vipLink.setVisibility(View.VISIBLE);
                    // Returning right after this keeps the link visible with its throttled click
                    // action.
                    ViewUtilsKt.setThrottledClickListener(vipLink, new VipLinkClickHandler(baseActivity));
                    return;
                }
            } else if (i == 3) {
                groupLayout.setVisibility(View.GONE);
                localLayout.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                // optionLayoutL and vipLink are left to setupTips, which gets them with the model
                // spinner's current position.
                acceleratedLayout.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.VISIBLE);
                optionLayoutH.setVisibility(View.VISIBLE);
                optionLayoutI.setVisibility(View.VISIBLE);
                optionLayoutJ.setVisibility(View.VISIBLE);
                optionLayoutK.setVisibility(View.VISIBLE);
                hintLabel.setVisibility(View.VISIBLE);
                KataGoConfigUtil.setupTips(optionLayoutL, vipLink, baseActivity, this.modelSpinner.getSelectedItemPosition());
                return;
            } else {
                // Positions above 3 return at once and leave every panel, vipLink included, as it
                // was.
                return;
            }
        }
        // Reached from positions 0 and 1, and from position 2 when the remote switch is off.
        vipLink.setVisibility(View.GONE);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // An empty selection leaves all panels unchanged.
        Intrinsics.checkNotNullParameter(adapterView, "parent");
    }

    /**
     * Click action for the VIP link. It opens a fixed web page in WebViewActivity and then sends
     * analytics event 3013; the clicked view is ignored.
     */
    public static final class VipLinkClickHandler extends Lambda implements Function1 {
        public final BaseActivity activity;

        public VipLinkClickHandler(BaseActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public final Object invoke(Object obj) {
            TextView view = (TextView) obj;
            int defaultValue = WebViewActivity.DEFAULT_VALUE;
            WebViewActivity.Launcher.start(this.activity, "https://katavip.cn/pc/custom/#/?ref=600225");
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3013";
            event.send();
            return Unit.INSTANCE;
        }
    }
}
