package app.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.widget.NoticeSwitcher;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

/**
 * A plain main screen for the licence dialogs: the app theme and the notice banner, nothing else
 * (the real screens are not in the build yet).
 */
public class TestScreen extends MainActivity {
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
}
