/*
 * Supplies Property adapters that let ObjectAnimator drive a view's frame edges, margins and
 * layout size as Float values, plus a suspend helper that rotates an ImageView and resumes its
 * caller through an animator listener. Each adapter reads an Int field as Float and writes it back
 * with toInt, which truncates, so 12.9 becomes 12. The adapters keep no state of their own and are
 * singletons, as is the shared interpolator.
 */
package app.core

import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object RotationAnimations {
    /**
     * Sets the edge directly without a layout pass, so the parent's next layout may overwrite it;
     * the same holds for Top, Right and Bottom.
     */
    object LeftProperty : Property<View, Float>(Float::class.java, "left") {
        override fun get(obj: View): Float {
            return obj.left.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.left = value.toInt()
        }
    }

    object TopProperty : Property<View, Float>(Float::class.java, "top") {
        override fun get(obj: View): Float {
            return obj.top.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.top = value.toInt()
        }
    }

    object RightProperty : Property<View, Float>(Float::class.java, "right") {
        override fun get(obj: View): Float {
            return obj.right.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.right = value.toInt()
        }
    }

    object BottomProperty : Property<View, Float>(Float::class.java, "bottom") {
        override fun get(obj: View): Float {
            return obj.bottom.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.bottom = value.toInt()
        }
    }

    /**
     * Assumes the view's layout params are MarginLayoutParams; any other type makes the cast throw
     * ClassCastException.
     */
    object LeftMarginProperty : Property<View, Float>(Float::class.java, "margin_start") {
        override fun get(obj: View): Float {
            val marginParams = obj.layoutParams as ViewGroup.MarginLayoutParams
            return marginParams.marginStart.toFloat()
        }

        override fun set(obj: View, value: Float) {
            val marginParams =
                obj.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginStart = value.toInt()
            // Reassigning the same params object through setLayoutParams is what requests a new
            // layout; changing the field alone would not.
            obj.layoutParams = marginParams
        }
    }

    object TopMarginProperty : Property<View, Float>(Float::class.java, "topMargin") {
        override fun get(obj: View): Float {
            val marginParams = obj.layoutParams as ViewGroup.MarginLayoutParams
            return marginParams.topMargin.toFloat()
        }

        override fun set(obj: View, value: Float) {
            val marginParams =
                obj.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = value.toInt()
            obj.layoutParams = marginParams
        }
    }

    object RightMarginProperty : Property<View, Float>(Float::class.java, "margin_end") {
        override fun get(obj: View): Float {
            val marginParams = obj.layoutParams as ViewGroup.MarginLayoutParams
            return marginParams.marginEnd.toFloat()
        }

        override fun set(obj: View, value: Float) {
            val marginParams =
                obj.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginEnd = value.toInt()
            obj.layoutParams = marginParams
        }
    }

    object BottomMarginProperty : Property<View, Float>(Float::class.java, "bottomMargin") {
        override fun get(obj: View): Float {
            val marginParams = obj.layoutParams as ViewGroup.MarginLayoutParams
            return marginParams.bottomMargin.toFloat()
        }

        override fun set(obj: View, value: Float) {
            val marginParams =
                obj.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.bottomMargin = value.toInt()
            obj.layoutParams = marginParams
        }
    }

    /**
     * Changes layoutParams.width in place without setLayoutParams, so this property requests no
     * layout itself; MATCH_PARENT reads back as -1f.
     */
    object WidthProperty : Property<View, Float>(
        Float::class.java, "width"
    ) {
        override fun get(obj: View): Float {
            return obj.layoutParams.width.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.layoutParams.width = value.toInt()
        }
    }

    object HeightProperty : Property<View, Float>(
        Float::class.java, "height"
    ) {
        override fun get(obj: View): Float {
            return obj.layoutParams.height.toFloat()
        }

        override fun set(obj: View, value: Float) {
            obj.layoutParams.height = value.toInt()
        }
    }

    /**
     * LinearInterpolator holds no state, so one instance is shared by every rotation.
     */
    val linearInterpolator = LinearInterpolator()

    /**
     * Suspends for a 150 ms linear rotation; for example, 0f to 90f turns 0.6 degrees per
     * millisecond.
     */
    suspend fun animateRotation(imageView: ImageView, fromDegrees: Float, toDegrees: Float) {
        suspendCancellableCoroutine { c: CancellableContinuation<Unit> ->
            val animator = ObjectAnimator.ofFloat(
                imageView, View.ROTATION, fromDegrees, toDegrees
            )
            animator.duration = 150L
            animator.interpolator = linearInterpolator
            // The coroutine is resumed through this listener built from c, so when the call
            // returns depends on how it handles the animator's callbacks.
            animator.addListener(ContinuationAnimatorListener(c))
            // Registered before start, so cancelling the caller at any point hands this animator
            // to CancelAnimatorAction.
            c.invokeOnCancellation(CancelAnimatorAction(animator))

            // If the continuation was already cancelled during setup, the animator is never
            // started.
            if (c.isActive) {
                animator.start()
            }
        }
    }
}
