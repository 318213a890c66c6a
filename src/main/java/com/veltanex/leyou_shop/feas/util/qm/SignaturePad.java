/*
 * A finger-drawn signature view: onTouchEvent builds one Path per stroke into strokes, and both
 * onDraw and getSignatureBitmap paint that list through drawStrokes with the same paint, so the
 * exported image matches the screen. A GestureDetector sees each touch first, and a double tap
 * calls clear. Lifting a finger ends the current stroke.
 */
package com.veltanex.leyou_shop.feas.util.qm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pad the user signs on with a finger. Each stroke is recorded; when a stroke ends the
 * listener hears onSigned, a double tap wipes the pad (onClear). getSignatureBitmap hands back
 * the strokes on white.
 */
public class SignaturePad extends View {

    /**
     * All strokes in drawing order; while a finger is down, currentStroke is also the last entry
     * here.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector doubleTapDetector;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so move events without a down add
     * nothing.
     */
    private Path currentStroke;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp wide, e.g. 6 px at density 2.0.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                clear();
                return true;
            }
        });
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.onSignedListener = listener;
    }

    /**
     * Also reached from a double tap, so the listener hears onClear whether code or the user
     * cleared the pad.
     */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        invalidate();
        if (onSignedListener != null) {
            onSignedListener.onClear();
        }
    }

    /** The signature as drawn, on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        // Clamped to 1 because Bitmap.createBitmap throws on a zero size, which getWidth and
        // getHeight report before layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // On the second tap of a double tap the detector runs clear and returns true, so that tap
        // adds no new stroke.
        if (doubleTapDetector.onTouchEvent(event)) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture mid-stroke; it is released
                // again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentStroke = new Path();
                currentStroke.moveTo(x, y);
                // a bare tap leaves a dot
                currentStroke.lineTo(x + 0.1f, y);
                strokes.add(currentStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    // Batched intermediate points are added first, so fast strokes keep their
                    // curve instead of becoming straight chords between frames.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        currentStroke.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    currentStroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                    currentStroke = null;
                    if (onSignedListener != null) {
                        onSignedListener.onSigned();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke stays in strokes, but no onSigned is sent for it.
                currentStroke = null;
                break;
            // Other actions, such as a second pointer, are not consumed and cause no redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    public interface OnSignedListener {
        void onSigned();

        void onClear();
    }
}
