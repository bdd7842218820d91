package androidx.activity;

import java.util.Objects;

import w.v0_2;

import y.b0_2;
import y.u_2;
import y.v_2;

import camera.core.y1_2;

/**
 * a selects the behaviour in accept, and b's type depends on it.
 */
public final class k_2 implements j1.a_2 {
    public final int a;
    public final Object b;

    public k_2(int type, Object target) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void accept(Object object) {
        switch (a) {
            case 0:
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) b;
                // Case 0 ignores the accepted value.
                if (g1.a_2.a()) {
                    dispatcher.c();
                }
                return;
            case 1:
                v_2 frame = (v_2) object;
                ((y.m_2) b).c(frame);
                return;
            case 2:
                b0_2 captureSession = (b0_2) b;
                androidx.camera.core.d_2 imageFrame = (androidx.camera.core.d_2) object;
                captureSession.getClass();
                a0.n_2.a();
                // The frame must match the pending request. A missing tag entry makes
                // requireNonNull throw.
                a0.m_2.B(null, captureSession.a != null);

                y1_2 requestTag = imageFrame.m().a();
                String paramsKey = captureSession.a.f;
                Object seqId = requestTag.a.get(paramsKey);
                Objects.requireNonNull(seqId);
                a0.m_2.B(null, ((Integer) seqId).intValue() == ((Integer) captureSession.a.g.get(0)).intValue());

                h0.l_2<u_2.b_2> resultConsumer = captureSession.b.a;
                resultConsumer.accept(new y.g_2(captureSession.a, imageFrame));
                // Cleared after hand-off, so each pending request consumes exactly one frame.
                captureSession.a = null;
                return;
            default:
                androidx.camera.view.c_2.a_2 callback = (androidx.camera.view.c_2.a_2) b;
                v0_2.a("SurfaceViewImpl", "Safe to release surface.");
                if (callback != null) {
                    ((l0.e_2) callback).a();
                }
        }
    }
}
