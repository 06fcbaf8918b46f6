/*
 * Turns touch events into scale, rotation and translation of a TransformLayout. Mode 0 handles a
 * two-finger pinch and twist plus a one-finger drag. Any other mode handles a single pointer that
 * scales and rotates the layout around its centre on screen. All gesture state lives in fields of
 * the layout and carries over between events, and each change ends with syncToTarget.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the pinch-and-drag handling, and any other value selects the centre-based scale
     * and rotate handling.
     */
    public final int rotationOffset;
    public final TransformLayout target;

    public GestureTouchListener(TransformLayout layout, int anInt) {
        this.rotationOffset = anInt;
        this.target = layout;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (rotationOffset) {
            case 0: {
                TransformLayout layout = target;
                // The gesture detector sees every event before the manual handling runs.
                layout.gestureDetector.onTouchEvent(event);
                if (event.getPointerCount() == 2) {
                    int o = event.getActionMasked();
                    boolean sz = true;
                    // Action 2 is ACTION_MOVE with two pointers down.
                    if (o == 2) {
                        float values = TransformLayout.pointerDistance(event);
                        float f2 = layout.startX;
                        // startX holds the pointer distance recorded at the second finger's down,
                        // so this check avoids dividing by zero before one is recorded.
                        if (f2 > 0.0) {
                            // The change from the stored scale is damped to 40%: with scale 1 and
                            // the fingers twice as far apart, 1 * (1 + (2 - 1) * 0.4) = 1.4. The
                            // result and the values 0.3 and 5.0 go through g_2.o before being
                            // applied to both axes.
                            float max = layout.scale * (1.0F + ((values / f2) - 1) * 0.4F);
                            float coercedScale = com.facebook.appevents.g_2.o(max, 0.3F, 5.0F);
                            layout.setScaleX(coercedScale);
                            layout.setScaleY(coercedScale);
                        } else {
                            sz = false;
                        }
                        float coerced = (float) Math.toDegrees(Math.atan2((double) (event.getY(1) - event.getY(0)), (double) (event.getX(1) - event.getX(0))));
                        // The change from the angle in startY is wrapped into the range -180 to
                        // 180, so a move from 170 to -170 degrees gives -340 and becomes +20.
                        float f4 = coerced - layout.startY;
                        while (f4 > 180.0f) {
                            f4 -= 360.0f;
                        }
                        while (f4 < -180.0f) {
                            f4 += 360.0f;
                        }
                        // This smooths the rotation, weighting the new change by rotateThreshold:
                        // with weight 0.5, a previous value of 10 and a change of 20 give 15.
                        layout.startAngle = ((1 - layout.rotateThreshold) * layout.startAngle) + (layout.rotateThreshold * f4);
                        float coerced2 = com.facebook.appevents.g_2.o(layout.startAngle, -layout.scaleThreshold, layout.scaleThreshold);
                        if (Math.abs(coerced2) >= 0.0f) {
                            layout.setRotation(layout.getRotation() + coerced2);
                            // startY is reset to the current angle so the next move adds only the
                            // extra turn since this event.
                            layout.startY = coerced;
                            sz = true;
                        }
                        if (sz) {
                            layout.syncToTarget();
                        }
                        return true;
                    } else if (o == 5) {
                        // Action 5 is ACTION_POINTER_DOWN: it records the starting angle and
                        // distance for the pinch.
                        layout.startY = (float) Math.toDegrees(Math.atan2((double) (event.getY(1) - event.getY(0)), (double) (event.getX(1) - event.getX(0))));
                        layout.startX = TransformLayout.pointerDistance(event);
                        return true;
                    } else if (o == 6) {
                        // Action 6 is ACTION_POINTER_UP: the current scaleX becomes the base for
                        // the next pinch, and the time of the lift is stored.
                        layout.scale = layout.getScaleX();
                        layout.setRotation(layout.getRotation());
                        layout.animDuration = System.currentTimeMillis();
                        return true;
                    }
                }
                // While more than one pointer is down, or within tapTimeout ms after a finger
                // lifts, single-finger events are swallowed, but the last raw position is still
                // refreshed so a later drag does not jump.
                if (event.getPointerCount() > 1 || System.currentTimeMillis() - layout.animDuration < ((long) layout.tapTimeout)) {
                    if (event.getPointerCount() == 1) {
                        layout.minScale = event.getRawX();
                        layout.maxScale = event.getRawY();
                    }
                    return true;
                }
                if (event.getPointerCount() == 1) {
                    int c = event.getActionMasked();
                    switch (c) {
                        case 0: {
                            // On ACTION_DOWN, minScale and maxScale are set to the touch point and
                            // keep the last raw position from then on.
                            layout.downX = event.getRawX();
                            layout.downY = event.getRawY();
                            layout.minScale = layout.downX;
                            layout.maxScale = layout.downY;
                            layout.pinching = false;
                            break;
                        }
                        case 1:
                        case 3: {
                            // ACTION_UP and ACTION_CANCEL end the drag.
                            layout.pinching = false;
                            break;
                        }
                        case 2: {
                            float f6 = event.getRawX() - layout.downX;
                            float f7 = event.getRawY() - layout.downY;
                            // Start dragging only once the pointer has moved beyond the touch slop
                            if (!layout.pinching && !((f6 * f6) + (f7 * f7) > (float) (layout.touchSlop * layout.touchSlop))) {
                                break;
                            } else {
                                layout.pinching = true;
                                // The layout moves by the pointer's change since the last event,
                                // and that position is then stored for the next move.
                                float f8 = event.getRawX() - layout.minScale;
                                float f9 = event.getRawY() - layout.maxScale;
                                layout.setTranslationX(layout.getTranslationX() + f8);
                                layout.setTranslationY(layout.getTranslationY() + f9);
                                layout.syncToTarget();
                                layout.minScale = event.getRawX();
                                layout.maxScale = event.getRawY();
                                break;
                            }
                        }
                        default: {
                            return true;
                        }
                    }
                }
                return true;
            }
            default: {
                int o = event.getActionMasked();
                TransformLayout layout = target;
                boolean pinching = false;
                switch (o) {
                    case 0: {
                        // On ACTION_DOWN, this records the layout's centre on screen, the touch
                        // point, the starting rotation and scale, and the touch's distance from
                        // the centre.
                        int[] iArr = new int[2];
                        layout.getLocationOnScreen(iArr);
                        layout.lastSpan = ((float) iArr[0]) + (((float) layout.getWidth()) / 2.0f);
                        layout.startSpan = ((float) iArr[1]) + (((float) layout.getHeight()) / 2.0f);
                        layout.lastX = event.getRawX();
                        layout.lastY = event.getRawY();
                        layout.lastAngle = layout.getRotation();
                        layout.rotationFactor = layout.scale;
                        layout.spanDelta = (float) Math.hypot((double) (layout.lastX - layout.lastSpan), (double) (layout.lastY - layout.startSpan));
                        break;
                    }
                    case 1:
                    case 3: {
                        break;
                    }
                    case 2: {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float f = rawX - layout.lastSpan;
                        float f2 = rawY - layout.startSpan;
                        float hypot = (float) Math.hypot((double) f, (double) f2);
                        float f3 = layout.spanDelta;
                        // A zero starting distance skips scaling, but rotation is still updated.
                        if (f3 != 0.0f) {
                            // The new scale is the starting scale times the ratio of distances:
                            // with a start distance of 100 and a current distance of 150, the
                            // ratio 1.5 goes through g_2.o with 0.3 and 5.0.
                            float coerced = com.facebook.appevents.g_2.o(hypot / f3, 0.3F, 5.0F);
                            layout.scale = layout.rotationFactor * coerced;
                            layout.setScaleX(layout.scale);
                            layout.setScaleY(layout.scale);
                            layout.syncToTarget();
                        }
                        float atan2 = (float) Math.atan2((double) (layout.lastY - layout.startSpan), (double) (layout.lastX - layout.lastSpan));
                        // Rotation is the starting rotation plus the angle the touch has swept
                        // around the centre since ACTION_DOWN.
                        layout.setRotation(layout.lastAngle + ((float) Math.toDegrees((double) ((((float) Math.atan2((double) f2, (double) f)) - atan2)))));
                        layout.syncToTarget();
                        break;
                    }
                    default: {
                        // Actions other than down, up, cancel and move return false and are not
                        // consumed.
                        return pinching;
                    }
                }
                return true;
            }
        }
    }
}
