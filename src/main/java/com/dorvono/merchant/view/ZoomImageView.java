/*
 * Pinch-zooms the picture: all touches go to a ScaleGestureDetector, whose onScale post-scales the
 * zoom matrix about the fingers' focus point and keeps the total factor in scale, held between 1
 * and 4.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers, between its fitted size and 4 times
 * that.
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector detector;
    private final Matrix zoom = new Matrix();
    private float scale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The step is cut so that scale stays in [1, 4]: with scale 3.5 and a gesture factor of
        // 1.5, min gives 4, so the factor is 4/3.5, about 1.14.
        float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
        // At scale 1 the view still draws with its own scale type, so its matrix is copied first
        // and zooming starts from the fitted picture.
        if (scale == 1f && factor != 1f) {
            zoom.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scale *= factor;
        zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(zoom);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
