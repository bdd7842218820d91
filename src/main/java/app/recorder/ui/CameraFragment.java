/*
 * Camera screen that shows a live preview and overlays the located board corners and a mask
 * message. After onStart requests camera permission, a coroutine starts the preview, and the
 * camera controller is created lazily from the preview view and an image analysis callback.
 * updateLocateCorners maps corners from 720×1280 image coordinates into view coordinates, draws
 * them on locateBoardView and publishes 2 on the shared counter. When that counter returns to 0,
 * the corners are cleared and the mask is hidden. updateMaskState switches the mask's visibility
 * and text by state.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentActivity;

import camera.CameraController;
import camera.PinchZoomDetector;
import app.core.ActivityBinder;
import app.core.PermissionUtilsKt;
import app.recorder.AhQRecorder;
import app.util.AppUtils;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.util.widget.LocateBoardView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;

public final class CameraFragment extends BaseFragment {

    public static final int INITIAL_STATE = 0;
    public final PinchZoomDetector cameraState = new PinchZoomDetector();

    /**
     * Built on first access from cameraPreview as it is at that moment, so the first access must
     * come after bindViews; otherwise the controller gets a null preview. Frames go to an
     * ImageAnalysisAction bound to this fragment.
     */
    public final Lazy cameraController;
    public AhQRecorder engineHolder;
    public TextView cameraMaskTextView;
    public PreviewView cameraPreview;
    public LocateBoardView locateBoardView;

    public CameraFragment() {
        this.cameraController = AppUtils.createLazy(new Function0<CameraController>() {
                    @Override
                    public CameraController invoke() {
                        return new CameraController(CameraFragment.this.requireActivity(),
                                CameraFragment.this.requireActivity(),
                                CameraFragment.this.cameraPreview,
                                new ImageAnalysisAction(CameraFragment.this));
                    }
                }
        );
    }

    @Override
    public final void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        // When the fragment is detached, getActivity returns null, and then neither the permission
        // request nor the preview start happens.
        if (activity != null) {
            PermissionUtilsKt.requestCameraPermission(activity, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // The preview start runs in a coroutine launched through AppUtils on this
                    // fragment with an empty context.
                    AppUtils.launchCoroutine(CameraFragment.this, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new CameraPreviewCoroutine(CameraFragment.this).invoke(continuation));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Context context = requireContext();
        return ActivityBinder.inflate(context, R.layout.fragment_camera);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final void bindViews(final View view) {
        // Every view field used elsewhere in the class is assigned here, so updateLocateCorners,
        // updateMaskState and the counter collector all rely on bindViews having run first.
        View findViewById = view.findViewById(R.id.debug_info);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        TextView textView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.camera_mask);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.cameraMaskTextView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.camera_preview);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.cameraPreview = (PreviewView) findViewById3;
        View findViewById4 = view.findViewById(R.id.locate_board);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.locateBoardView = (LocateBoardView) findViewById4;

        locateBoardView.setOnTouchListener(new TouchZoomListener(this));

        // 状态回到0时清除定位结果并隐藏遮罩
        @DebugMetadata(c = "cn.garlavik.aq.go.recorder.CameraFragment$initView$2", f = "CameraFragment.kt", l = {}, m = "invokeSuspend")
        final class ClearLocateBoard extends SuspendLambda implements Function2<Object, Object, Object> {
            // Holds the counter value handed to create for one run.
            public int state;

            public ClearLocateBoard(Continuation<? super ClearLocateBoard> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invoke(Object arg1, Object arg2) {
                int intValue = ((Number) arg1).intValue();
                // Each emission builds a fresh instance through create, so the value is stored in
                // state before invokeSuspend reads it.
                return ((ClearLocateBoard) (Object) create(intValue, (Continuation<?>) arg2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Continuation<Unit> create(Object arg1, Continuation<?> arg2) {
                ClearLocateBoard action = new ClearLocateBoard((Continuation<? super ClearLocateBoard>) arg2);
                action.state = ((Number) arg1).intValue();
                return (Continuation<Unit>) (Continuation) action;
            }

            @Override
            public final Object invokeSuspend(Object p0) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(p0);
                // Only 0 clears the overlay; other values, such as 2 from updateLocateCorners or 1
                // from RecordOnlyDialogListener, leave it as is.
                if (state == 0) {
                    LocateBoardView boardView = locateBoardView;
                    boardView.innerCorners.clear();
                    boardView.boardPath.reset();
                    boardView.invalidate();
                    cameraMaskTextView.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
        }

        // Runs ClearLocateBoard for every value of the shared counter, collected in this
        // fragment's scope so collection stops when that scope is cancelled.
        FlowKt.launchIn(FlowKt.onEach(SharedFlowHolder.counter, new ClearLocateBoard(null)), this);

    }

    /**
     * 定位盘面
     */
    public final void updateLocateCorners(List<? extends PointF> corners) {

        // 计算窗口和原始图片的缩放比例
        float scaleX = 1.0f * locateBoardView.getWidth() / 720;
        float scaleY = 1.0f * locateBoardView.getHeight() / 1280;
        // The larger ratio makes the image fill the view on both axes and overflow on one, as in a
        // centre crop. Example: a 1080×1800 view gives scaleX 1.5 and scaleY 1.40625, so scale is
        // 1.5.
        float scale = Math.max(scaleX, scaleY);

        // 计算窗口和缩放后图片的XY偏移
        float offsetX = (720 * scale - locateBoardView.getWidth()) / 2;
        // The overflow is split evenly to centre the crop. With scale 1.5 and height 1800, offsetY
        // is (1920 - 1800) / 2 = 60 and offsetX is 0, so image point (360, 640) maps to (540,
        // 900), the view's centre.
        float offsetY = (1280 * scale - locateBoardView.getHeight()) / 2;

        List<PointF> newCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(corners, 10));
        // One mapped point per input corner, in the same order.
        for (PointF corner : corners) {
            newCorners.add(new PointF(corner.x * scale - offsetX, corner.y * scale - offsetY));
        }
        locateBoardView.setInnerCorners(CollectionsKt.toMutableList(newCorners));

        // Publishes 2 on the shared counter; the collector set up in bindViews ignores it, and
        // only a later 0 clears these corners.
        SharedFlowHolder.counter.setValue(2);
    }

    /**
     * 更新遮罩状态
     */
    public final void updateMaskState(int state) {
        View view = cameraMaskTextView;
        // If bindViews has not run yet the field is null, and this throws the
        // uninitialized-property exception at once.
        if (view != null) {
            // Any non-zero state shows the mask, and 0 hides it.
            view.setVisibility(state != 0 ? View.VISIBLE : View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraMaskTextView");
            throw null;
        }

        // State 1 shows the occluded text and 2 the changed-board text; any other non-zero state
        // shows the mask with its previous text.
        if (state != 1) {
            if (state != 2) {
                return;
            }
            cameraMaskTextView.setText(R.string.board_changed);
        } else {
            cameraMaskTextView.setText(R.string.board_occluded);
        }
    }
}
