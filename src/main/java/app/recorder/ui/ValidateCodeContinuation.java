package app.recorder.ui;

@r8.e_2(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "validateCode")
public final class ValidateCodeContinuation extends r8.c_2 {
    public String code;
    public Object result;
    public int label;

    // Not meant to be called; it always throws.
    public ValidateCodeContinuation() {
        super(null);
        throw null;
    }

    public ValidateCodeContinuation(p8.d_2<? super ValidateCodeContinuation> continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ActivationApiKt.validateCode((String) null, this);
    }
}
