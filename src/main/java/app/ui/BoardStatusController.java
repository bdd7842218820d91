/*
 * Drives the board area's views during recognition: the board group's visibility, the mask text
 * over it, the turn label, and a five-second main-thread timeout that acts when a nonzero state
 * persists. setState is the entry point for state changes; it refreshes the mask, arms the timeout
 * only on a change from 0 to nonzero, and cancels it on a return to 0. The view fields are
 * assigned from outside after construction. Each method throws an uninitialized-property exception
 * if a view it touches is still null. stopRecognise disables and stops the connector, resets and
 * hides the board, hides the info bar and closes the confirm window.
 */
package app.ui;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.storage.AppStorage;
import app.core.AndroidUtilsKt;
import app.recorder.AhQRecorder;
import app.recorder.CallbackRunnable;
import app.recorder.Connector;
import app.recorder.RecorderCore;
import app.recorder.ui.SharedFlowHolder;
import app.window.FloatWindow;
import cn.garlavik.go.recorder.R;
import cn.garlavik.lib.go.board.BoardView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// ============================================================
// 管理棋盘的隐藏/显示、录制状态遮罩层、超时提示定时器等视图操作。
// ============================================================

public final class BoardStatusController {

    // ── 注入的依赖 (构造时传入) ────────────────────────────
    public final Connector connector;
    public final AhQRecorder recorder;
    /**
     * Shared with its creator; stopRecognise dismisses the window held in its window field and
     * then sets that field to null.
     */
    public final FloatConfirmWindow floatConfirm;

    // ── 上下文与视图 ─────────────────────────────────────
    public final Application $application;
    /**
     * The view fields below stay null until the owning screen assigns them; each method checks the
     * ones it uses before touching them.
     */
    public BoardView boardView;
    public Group boardGroup;
    public ConstraintLayout infoBar;
    public PreviewView cameraPreview;
    public TextView infoTurnView;
    public ImageView toggleBoardButton;
    public TextView boardMask;
    public TextView recogniseButton;
    public TextView togglePlayColorBtn;

    // ── 内部状态 ─────────────────────────────────────────
    public int state;
    /**
     * True while state is nonzero; setState reads its old value to detect the 0-to-nonzero change
     * that arms the timeout.
     */
    public boolean timerActive;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread;
     * removeCallbacksAndMessages(null) on it drops every pending post, not only the timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FloatWindow<FloatWindow<?>> floatWindow;

    // ── 定时器回调：超时后给出语音提示 ───────────────────
    final class BoardStatusTimeout extends Lambda<Unit> implements Function0<Unit> {
        /**
         * Posted by setState 5000 ms after entering a nonzero state, and reads state when it
         * fires; for example, setState(1) followed by setState(2) within that window gives the
         * state-2 action.
         */
        BoardStatusTimeout() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Does nothing if timerActive has gone false by the time it runs.
            if (BoardStatusController.this.timerActive) {
                switch (BoardStatusController.this.state) {
                    case 1: // 棋盘被遮挡
                        if (AppStorage.isVoiceEnabled()) {
                            // State 1 only speaks the board_occluded string, and only when voice
                            // output is enabled in AppStorage.
                            String text = AndroidUtilsKt.getString(R.string.board_occluded);
                            TtsSpeaker.speak(text);
                        }
                        break;
                    case 2: // 棋盘发生变化，重置识别状态
                        // State 2 clears the collected points and zeroes the three counters and
                        // the flag in the recorder's engine state, and then speaks a message under
                        // the same voice setting.
                        RecorderCore core = BoardStatusController.this.recorder.engineState;
                        core.points.clear();
                        core.countOne = 0;
                        core.countTwo = 0;
                        core.countThree = 0;
                        core.flagFour = false;

                        if (AppStorage.isVoiceEnabled()) {
                            String text2 = AndroidUtilsKt.getString(R.string.board_changed_redetect);
                            TtsSpeaker.speak(text2);
                        }
                        break;
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * One instance, built in the constructor and reused for every post.
     */
    public final BoardStatusTimeout timeoutTask;

    /**
     * 构造控制器，传入所需依赖
     *
     * @param application  用于获取字符串资源
     * @param connector    用于停止识别
     * @param recorder     用于访问引擎状态
     * @param floatConfirm 用于关闭浮动确认窗
     */
    public BoardStatusController(
        Application application,
        Connector connector,
        AhQRecorder recorder,
        FloatConfirmWindow floatConfirm
    ) {
        Intrinsics.checkNotNullParameter(connector, "connector");
        Intrinsics.checkNotNullParameter(recorder, "recorder");
        Intrinsics.checkNotNullParameter(floatConfirm, "floatConfirm");
        this.$application = application;
        this.connector = connector;
        this.recorder = recorder;
        this.floatConfirm = floatConfirm;
        this.timeoutTask = new BoardStatusTimeout();
    }

    /**
     * 隐藏棋盘
     */
    public final void hideBoard() {
        // The toggle button is selected while the board is hidden; showBoard clears the selection
        // again.
        ImageView imageView = this.toggleBoardButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleBoardBtn");
            throw null;
        }
        imageView.setSelected(true);
        Group group = this.boardGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardGroup");
            throw null;
        }
        group.setVisibility(View.GONE);
        // Must follow the visibility change, because updateMask hides the mask whenever boardGroup
        // is not VISIBLE.
        this.updateMask();
    }

    /**
     * 设置录制状态，管理定时器
     */
    public final void setState(int status) {
        // Example: from state 0, setState(1) arms a 5000 ms timeout; setState(2) 3 s later leaves
        // it pending, so the state-2 reset runs at 5 s; setState(0) before then cancels it.
        this.state = status;
        this.updateMask();
        // Posts only on the change from inactive to nonzero, so repeated nonzero calls do not push
        // the deadline back.
        if (!this.timerActive && this.state != 0) {
            // Clears earlier posts first, so at most one timeout is pending at a time.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(new CallbackRunnable(2, this.timeoutTask), 5000L);
        }
        this.timerActive = this.state != 0;
        // A return to 0 cancels any pending timeout.
        if (!this.timerActive) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 显示棋盘
     */
    public final void showBoard() {
        ImageView imageView = this.toggleBoardButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleBoardBtn");
            throw null;
        }
        imageView.setSelected(false);

        Group group = this.boardGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardGroup");
            throw null;
        }
        group.setVisibility(View.VISIBLE);

        updateMask();
    }

    /**
     * 停止识别，重置所有状态
     */
    public final void stopRecognise() {
        // Puts the recognise button back to its auto-detect label and unselected look.
        TextView textView = this.recogniseButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleRecogniseBtn");
            throw null;
        }
        textView.setText(this.$application.getString(R.string.recognise_auto_detect));
        TextView textView2 = this.recogniseButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleRecogniseBtn");
            throw null;
        }
        textView2.setSelected(false);

        Connector connector = this.connector;
        connector.setEnabled(false);
        connector.stop();
        // Sets the shared counter flow to 3 once the connector has been stopped.
        SharedFlowHolder.counter.setValue(3);

        ImageView imageView = this.toggleBoardButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleBoardBtn");
            throw null;
        }
        // Hides the toggle button itself; hideBoard then hides the board group and, through
        // updateMask, the mask.
        imageView.setVisibility(View.GONE);

        hideBoard();

        BoardView boardView = this.boardView;
        if (boardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }
        boardView.reset();

        ConstraintLayout constraintLayout = this.infoBar;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoBar");
            throw null;
        }
        constraintLayout.setVisibility(View.GONE);

        // Closes the window through the confirm window's own field and nulls that field
        // afterwards, so the next FloatConfirmWindow.show finds no old window to dismiss.
        FloatWindow<FloatWindow<?>> floatWindow = this.floatConfirm.window;
        if (floatWindow != null) {
            floatWindow.dismiss();
        }

        this.floatConfirm.window = null;
    }

    /**
     * 根据当前状态更新遮罩层文字/可见性
     */
    public final void updateMask() {
        View view = this.boardMask;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardMask");
            throw null;
        }
        View view3 = this.boardGroup;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardGroup");
            throw null;
        }
        // Example: state 1 with the board hidden leaves the mask GONE, yet the switch below still
        // sets its text.
        boolean maskVisible = view3.getVisibility() == View.VISIBLE && this.state != 0;
        if (maskVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // Text is set whether or not the mask is visible; for state 0 or any other value the
        // previous text stays.
        switch (this.state) {
            case 1:
                TextView textView = this.boardMask;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardMask");
                    throw null;
                }
                textView.setText(R.string.board_occluded);
                break;
            case 2:
                TextView textView3 = this.boardMask;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardMask");
                    throw null;
                }
                textView3.setText(R.string.board_changed);
                break;
            default:
                // 其他状态不修改遮罩文字
                break;
        }
    }

    /**
     * 更新顶部信息栏的轮到黑/白文字
     */
    public final void updateTurnText() {
        // A colorToPlay() of 1 selects black_turn and any other value selects white_turn; if
        // getResources() returned null, setText(null) would clear the label.
        if (this.connector.state.overlay.gameController.board.colorToPlay() == 1) {
            TextView textView = this.infoTurnView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoTurnView");
                throw null;
            }
            TextView textView3 = this.infoTurnView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoTurnView");
                throw null;
            }
            Resources resources = textView3.getResources();
            textView.setText(resources == null ? null : resources.getString(R.string.black_turn));
        } else {
            TextView textView = this.infoTurnView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoTurnView");
                throw null;
            }
            TextView textView3 = this.infoTurnView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoTurnView");
                throw null;
            }
            Resources resources = textView3.getResources();
            textView.setText(resources == null ? null : resources.getString(R.string.white_turn));
        }
    }
}
