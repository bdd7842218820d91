/*
 * Packs a target, an argument and an integer selector into one Runnable, so many different
 * deferred callbacks can be posted to executors as a single type. run() casts target and argument
 * to the types the selector expects and forwards the call, so a selector paired with the wrong
 * payload fails with ClassCastException. The cases handle camera use-case and surface bookkeeping,
 * delivery of processing results onto an executor, and board refreshes for the two game
 * activities. Any selector without its own case shows a short toast.
 */
package app.work;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.view.Surface;
import android.widget.Toast;

import app.recorder.Movement;

import cn.garlavik.go.recorder.PlayWithAIActivity;
import cn.garlavik.go.recorder.RecordOnlyActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import q.z_2;

import w.k1_2;
import w.m0_2;
import w.n0_2;
import w.v0_2;

import y.g0_2;

import camera.core.b1_2;
import camera.core.k0_2;
import camera.core.y0_2;
import camera.core.z1_2;

/** Runs one of several small callbacks, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
  /**
   * Chooses the branch in run(); target and argument must match the types that branch casts to.
   */
  public final int kind;
  public final Object target;
  public final Object argument;

  /**
   * Note the parameter order: target comes before kind.
   */
  public TaskRunnable(Object target, int kind, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (kind) {
      // The finally block makes onTaskDone run even when the task throws, and the exception still
      // propagates to the caller.
      case 0 : {
        TaskQueue.Worker worker = (TaskQueue.Worker) target;
        Runnable runnable = (Runnable) argument;
        try {
          runnable.run();
        } finally {
          worker.onTaskDone();
        }
        return;
      }
      case 1 : {
        z.k_2 controller = (z.k_2) target;
        z.m_2 mode = (z.m_2) argument;
        controller.c(mode);
        return;
      }
      case 2 : {
        z.k_2 controller = (z.k_2) target;
        z.s_2 properties = (z.s_2) argument;
        controller.b(properties);
        return;
      }
      // Clears the entry's d flag and removes the entry only if its c flag is also false, so an
      // entry still flagged c stays in the map; K() runs whether or not the id was present.
      case 3 : {
        p.u_2 camera = (p.u_2) target;
        String useCaseId = (String) argument;
        camera.s("Use case " + useCaseId + " INACTIVE", null);
        LinkedHashMap attachInfo = camera.a.b;
        if (attachInfo.containsKey(useCaseId)) {
          z1_2.a_2 info = (z1_2.a_2) attachInfo.get(useCaseId);
          info.d = false;
          if (!info.c) {
            attachInfo.remove(useCaseId);
          }
        }
        camera.K();
        return;
      }
      case 4 : {
        p.u_2 camera = (p.u_2) target;
        List useCases = (List) argument;
        p.n_2 cameraLock = camera.h;
        // l() on camera.h sits in finally, so it executes even when H throws.
        try {
          camera.H(useCases);
        } finally {
          cameraLock.l();
        }
        return;
      }
      case 5 : {
        q.t_2.b_2 callbacks = (q.t_2.b_2) target;
        CameraDevice cameraDevice = (CameraDevice) argument;
        callbacks.a.onDisconnected(cameraDevice);
        return;
      }
      case 6 : {
        ((z_2.a_2) target).b.onCameraAvailable((String) argument);
        return;
      }
      case 7 : {
        v.c_2 handler = (v.c_2) target;
        q0.b_2.a_2 completer = (q0.b_2.a_2) argument;
        handler.b(completer);
        return;
      }
      case 8 : {
        w.b_2 source = (w.b_2) target;
        y0_2.a_2 callback = (y0_2.a_2) argument;
        callback.b(source);
        return;
      }
      // first is required, while second may be null and is then skipped.
      case 9 : {
        androidx.camera.core.f_2 first = (androidx.camera.core.f_2) target;
        androidx.camera.core.f_2 second = (androidx.camera.core.f_2) argument;
        first.b();
        if (second != null) {
          second.b();
        }
        return;
      }
      case 10 : {
        androidx.camera.core.e_2 source = (androidx.camera.core.e_2) target;
        y0_2.a_2 callback = (y0_2.a_2) argument;
        callback.b(source);
        return;
      }
      case 11 : {
        k1_2.e_2 listener = (k1_2.e_2) target;
        k1_2.d_2 result = (k1_2.d_2) argument;
        listener.c(result);
        return;
      }
      case 12 : {
        j1.a_2 consumer = (j1.a_2) target;
        Surface surface = (Surface) argument;
        consumer.accept(new w.h_2(4, surface));
        return;
      }
      case 13 : {
        y.u_2 node = (y.u_2) target;
        y.u_2.b_2 packet = (y.u_2.b_2) argument;
        // Taken before the try so every catch block can route its error to the same request.
        y.v_2 request = packet.b();
        try {
          // lets the checked n0_2 be caught below
          if (false) {
            throw (n0_2) null;
          }
          androidx.camera.core.d_2 result = node.b(packet);
          // Outcomes go to the executor from n0(): selector 13 carries the result and 14 carries
          // an n0_2 error.
          a0.m_2.n0().execute(new p.g_2(request, 13, result));
        } catch (n0_2 e) {
          a0.m_2.n0().execute(new p.g_2(request, 14, e));
        } catch (OutOfMemoryError e) {
          n0_2 error = new n0_2("Processing failed due to low memory.", e);
          a0.m_2.n0().execute(new p.g_2(request, 14, error));
        } catch (RuntimeException e) {
          n0_2 error = new n0_2("Processing failed.", e);
          a0.m_2.n0().execute(new p.g_2(request, 14, error));
        }
        return;
      }
      case 15 : {
        g0_2 pipeline = (g0_2) target;
        m0_2.g_2 request = (m0_2.g_2) argument;
        m0_2.e_2 callback = pipeline.f();
        // Fails fast with NullPointerException if either the pipeline's callback or the request is
        // missing, before b() is called.
        Objects.requireNonNull(callback);
        Objects.requireNonNull(request);
        callback.b();
        return;
      }
      case 16 : {
        k0_2 surface = (k0_2) target;
        String finalizer = (String) argument;
        try {
          // Waits on surface.e; only after it returns is the shared n counter decremented and
          // reported together with m's value.
          surface.e.get();
          int useCount = k0_2.n.decrementAndGet();
          int count = k0_2.m.get();
          surface.e(useCount, "Surface terminated", count);
        } catch (Exception e) {
          v0_2.b("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + finalizer);
          synchronized (surface.a) {
            throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, Boolean.valueOf(surface.c), Integer.valueOf(surface.b)), e);
          }
        }
        return;
      }
      case 17 : {
        b1_2 observable = (b1_2) target;
        b1_2.a_2 observer = (b1_2.a_2) argument;
        observable.a.h(observer);
        return;
      }
      case 19 : {
        androidx.camera.view.e_2 implementation = (androidx.camera.view.e_2) target;
        k1_2 request = (k1_2) argument;
        k1_2 current = implementation.h;
        // h and g are cleared only when the finishing request is still the current one, so a newer
        // request set in the meantime is left alone.
        if (current != null && current == request) {
          implementation.h = null;
          implementation.g = null;
        }
        androidx.camera.view.c_2.a_2 listener = implementation.l;
        if (listener != null) {
          ((l0.e_2) listener).a();
          // Nulled after firing so the listener runs at most once.
          implementation.l = null;
        }
        return;
      }
      case 21: {
        final c1.g_2.e_2 callback;
        callback = (c1.g_2.e_2) target;
        callback.d((Typeface) argument);
        return;
      }
      case 22: {
        final PlayWithAIActivity activity;
        activity = (PlayWithAIActivity) target;
        final List it;
        it = (List) argument;
        // Hands the list to the controller's computePoint, then redraws the board so the new
        // points show.
        activity.getGameController().computePoint(it);
        activity.getBoardPanel().onRefresh();
        return;
      }
      case 23: {
        final Movement movement;
        movement = (Movement) target;
        final PlayWithAIActivity activity;
        activity = (PlayWithAIActivity) argument;
        // The engine is re-enabled only for a type-1 movement or a first play; the board is
        // refreshed in either case.
        if (movement.type == 1 || movement.isFirstPlay) {
          activity.getEngine().setEnabled(true);
        }
        activity.getBoardPanel().onRefresh();
        return;
      }
      case 24: {
        final RecordOnlyActivity activity;
        activity = (RecordOnlyActivity) target;
        final List it;
        it = (List) argument;
        activity.getGameController().computePoint(it);
        return;
      }
      case 25: {
        final RecordOnlyActivity activity;
        activity = (RecordOnlyActivity) target;
        activity.getGameController();
        return;
      }
      // Selectors without a case, such as 14, 18 or 20, land here, so target must be a Context and
      // argument a String.
      default: {
        final Context context = (Context) target;
        final String text = (String) argument;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return;
      }
    }
  }
}
