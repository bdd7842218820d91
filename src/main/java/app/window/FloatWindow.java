package app.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A window floating over other apps (over the activity when made from one): its content view,
 * its window layout params (set them, then update()), and a listener told when it shows and when
 * it is dismissed. The window can be dragged once enableDrag() was called.
 */
public class FloatWindow<X extends FloatWindow<?>> {

    /** Told when the window shows and when it is dismissed. */
    public interface Listener {
        void onShow();

        void onDismiss();
    }

    public final Context context;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    /** Holds the view set by setContentView as its only child. */
    public final FrameLayout contentView;
    public Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;
    private boolean showing;

    public FloatWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type;
        if (context instanceof Activity) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        this.layoutParams.gravity = Gravity.CENTER;
        this.contentView = new FrameLayout(context);
    }

    /** Replaces the content with the layout. */
    public void setContentView(int layoutId) {
        contentView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, contentView, true);
    }

    /** Applies changed layout params to a window already added. */
    public void update() {
        if (attached) {
            windowManager.updateViewLayout(contentView, layoutParams);
        }
    }

    /** Adds the window, still hidden, to the screen. */
    public void attach() {
        if (!attached) {
            contentView.setVisibility(View.INVISIBLE);
            windowManager.addView(contentView, layoutParams);
            attached = true;
        }
    }

    public void show() {
        attach();
        contentView.setVisibility(View.VISIBLE);
        if (!showing) {
            showing = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (attached) {
            windowManager.removeViewImmediate(contentView);
            attached = false;
        }
        if (showing) {
            showing = false;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Runs the action on the main thread after the delay, unless the window is dismissed first. */
    public void postDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    /** A finger moving on the content moves the window with it. */
    public void enableDrag() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x += Math.round(event.getRawX() - lastX);
                        layoutParams.y += Math.round(event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        update();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
