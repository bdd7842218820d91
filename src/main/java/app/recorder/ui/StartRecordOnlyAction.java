package app.recorder.ui;

import android.content.Intent;

import cn.garlavik.go.recorder.RecordOnlyActivity;
import cn.garlavik.go.recorder.SplashActivity;

import java.util.Arrays;

public final class StartRecordOnlyAction extends z8.k_2 implements y8.a_2 {
    public final SplashActivity splashActivity;

    public StartRecordOnlyAction(SplashActivity activity) {
        super(0);
        this.splashActivity = activity;
    }

    @Override
    public final Object invoke() {
        // The extras array is empty, so RecordOnlyActivity starts with no extras. The splash
        // activity itself is not finished here.
        m8.d_2[] extras = new m8.d_2[0];
        Intent intent = new Intent(this.splashActivity, RecordOnlyActivity.class);
        m8.d_2[] elements = Arrays.copyOf(extras, 0);
        intent.putExtras(g1.d_2.a(elements));
        this.splashActivity.startActivity(intent);
        return m8.k_2.a;
    }
}
