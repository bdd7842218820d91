package app.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.recorder.AhQRecorder;
import app.widget.NoticeSwitcher;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;

/**
 * A plain main screen for the licence dialogs: the app theme and the notice banner, nothing else
 * (initView sets up none of the main screen's parts; its recorder has no callbacks).
 */
public class TestScreen extends MainActivity {
    private AhQRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        RelativeLayout banner = new RelativeLayout(this);
        banner.setId(R.id.notice_layout);
        NoticeSwitcher switcher = new NoticeSwitcher(this);
        switcher.setId(R.id.notice_switcher);
        banner.addView(switcher);
        setContentView(banner);
    }

    /** None of the main screen's parts: no buttons, no notices looked for, no engine started. */
    @Override
    public void initView() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_record_only;
    }

    @Override
    public AhQRecorder getEngine() {
        if (recorder == null) {
            recorder = new AhQRecorder(this, it -> Unit.INSTANCE, it -> Unit.INSTANCE, it -> Unit.INSTANCE, it -> Unit.INSTANCE,
                    it -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE,
                    (moves, time) -> Unit.INSTANCE);
        }
        return recorder;
    }

    @Override
    public void initEngineListeners() {
    }

    @Override
    public void onEngineReady() {
    }

    @Override
    public void onEngineStopped() {
    }

    @Override
    public void onLanguageSelected(int id) {
    }

    @Override
    public void onBoardSizeChanged(int boardSize) {
    }

    @Override
    public void onKomiChanged(float komi) {
    }

    @Override
    public void onMoveReceived(String move) {
    }
}
