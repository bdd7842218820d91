/*
 * Puts several small callbacks into one class, with the type field selecting how apply and b
 * behave. test reports whether a capture result matches by calling ViewInflater.matches with
 * false. apply maps its input by type: type 0 expects a Void and returns true, type 2 expects a
 * capture result and returns false, and every other type expects a List and returns null.
 */
package camera;

import android.hardware.camera2.TotalCaptureResult;

import com.google.android.material.textfield.TextInputLayout;

import app.core.Slots;

import app.function.Mapper;

import java.util.List;

import camera.core.UseCaseAttachState;

public final class CaptureResultHandler implements Mapper, ViewInflater.ResultWaiter.ResultMatcher, TextInputLayout.f_2 {
    public final int type;

    public CaptureResultHandler(int type) {
        this.type = type;
    }

    @Override
    public final boolean test(TotalCaptureResult result) {
        int mode = ViewInflater.ResultCheckTask.mode;
        return ViewInflater.matches(result, false);
    }

    @Override
    public final Object apply(Object v) {
        switch (type) {
            case 0: {
                Void ignored = (Void) v;
                return Boolean.TRUE;
            }
            case 2: {
                TotalCaptureResult result = (TotalCaptureResult) v;
                int mode = ViewInflater.ResultMapTask.mode;
                return Boolean.FALSE;
            }
            default: {
                // A non-List input reaching this branch fails with a ClassCastException.
                List list = (List) v;
                Slots.Config config = Slots.EMPTY;
                return null;
            }
        }
    }

    /**
     * Type 4 accepts any attached use case; every other type also requires the use case to be
     * active.
     */
    public final boolean b(UseCaseAttachState.AttachInfo info) {
        switch (type) {
            default: {
                return info.active && info.attached;
            }
            case 4: {
                return info.attached;
            }
        }
    }
}
