package app.recorder.ui;

@r8.e_2(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "autoActivate")
public final class AutoActivateContinuation extends r8.c_2 {
    public String activationKey;
    public Object result;
    public int label;

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so autoActivate continues from the
        // saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return ApiKt.autoActivate(null, null, this);
    }

    // Not meant to be called; always throws.
    public AutoActivateContinuation() {
        super(null);
        throw null;
    }

    public AutoActivateContinuation(p8.d_2 completion) {
        super(completion);
    }
}
