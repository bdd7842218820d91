/*
 * Counterpart of ZoomInClick: it logs zoom_out_board, shrinks the board view by dpToPx(10) but not
 * below a floor, matches the camera preview to it and saves the size under the same preference
 * key.
 */
package app.ui;

import android.widget.ImageView;

import app.analytics.AnalyticsEvent;
import app.core.PreferenceUtil;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;
import common.AndroidHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ZoomOutClick extends Lambda<Unit> implements Function1<ImageView, Unit> {
    public final BoardStatusController this$0;

    public ZoomOutClick(BoardStatusController $receiver) {
        super(1);
        this.this$0 = $receiver;
    }

    public Unit invoke(ImageView arg) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventId = "3019";
        event.addParam("btn", "zoom_out_board");
        event.send();
        android.view.ViewGroup.LayoutParams params = this.this$0.boardView.getLayoutParams();
        if (params != null) {
            // The floor is the default board size minus dpToPx(40); with 900 px and dpToPx giving
            // 120 for 40 and 30 for 10, a width of 790 shrinks to max(760, 780) = 780.
            int min = AhQApplication.InstanceHolder.getInstance().getResources().getDimensionPixelSize(R.dimen.default_board_rect_size) - AndroidHelper.dpToPx(40);
            params.width = Math.max(params.width - AndroidHelper.dpToPx(10), min);
            params.height = params.width;
            this.this$0.boardView.setLayoutParams(params);
            android.view.ViewGroup.LayoutParams previewParams = this.this$0.cameraPreview.getLayoutParams();
            if (previewParams != null) {
                previewParams.width = params.width;
                previewParams.height = params.height;
                this.this$0.cameraPreview.setLayoutParams(previewParams);
                // flattenToString writes left, top, right and bottom, so the stored text for that
                // example is "0 0 780 780"; only the size part ever varies.
                android.graphics.Rect r = new android.graphics.Rect(0, 0, params.width, params.height);
                String flattened = r.flattenToString();
                PreferenceUtil.putString("KEY_BOARD_RECT_5", flattened == null ? "" : flattened);
            }
        }
        return Unit.INSTANCE;
    }
}
