package app.recorder.ui;

public final class SharedFlowHolder {
    public static final kotlinx.coroutines.flow.f_2 counter = kotlinx.coroutines.flow.g_2.a(0);
}
