package app.ui;

@r8.e_2(c = "cn.garlavik.aq.go.recorder.manager.SoManager", f = "SoManager.kt", l = 108, m = "preload")
public final class PreloadContinuation extends r8.c_2 {
    public SoManager soManager;
    public long startTime;
    public Object result;
    public int label;
    public final SoManager owner;

    public PreloadContinuation(SoManager soManager, p8.d_2<? super PreloadContinuation> continuation) {
        super((p8.d_2) continuation);
        this.owner = soManager;
    }

    /**
     * Keeps the resumed value and sets the sign bit of label without touching its other bits. It
     * then re-enters preload with this object as the second argument.
     */
    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.preload(null, this);
    }
}
