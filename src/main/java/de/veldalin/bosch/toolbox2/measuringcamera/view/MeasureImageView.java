/*
 * Shows an image under a pan/zoom matrix, with a sketch of measuring lines, angle arcs and
 * numbered text, audio and video pins drawn over it, plus a 2× magnifier while a point is held
 * without moving. onTouchEvent keeps tap, double-tap, long-press and drag state in GestureHandler
 * fields and handler messages, creates or selects shapes and pins according to mode, and reports
 * to the listener as ImageDetails. Each enabled event then also reaches the ScaleGestureDetector
 * and the ZoomTouchHandler. The static drawMeasure renders a sketch through a matrix for both
 * onDraw and createMeasureBitmap. Removed objects wait in unsavedRemovedObjects until
 * saveUnsavedObjects exports them.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.view;

import app.sketch.Annotation;
import app.sketch.Arc;
import app.sketch.ArrowType;
import app.sketch.AudioPin;
import app.sketch.Line;
import app.sketch.Point2;
import app.sketch.Sketch;
import app.sketch.TextPin;
import app.sketch.VideoPin;

import app.view.dispatch.DispatchHandler;
import touch.GestureHandler;
import touch.MeasureListener;
import app.view.dispatch.MeasureMode;
import touch.ScaleListener;

import image.zoom.ImageMatrixHelper;
import image.zoom.ZoomGestureListener;
import image.zoom.ZoomTouchHandler;

import drawing.FileExportable;
import drawing.Shape;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.PinVideoOverview;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class MeasureImageView extends AppCompatImageView {
    /**
     * Built field by field in the constructor. onTouchEvent hands it every enabled event as the
     * last step, after the measuring logic has run and after enablePan has been set for that
     * event.
     */
    public final ZoomTouchHandler touchListener;
    /**
     * Its DispatchHandler targets this view. onTouchEvent reads and writes the handler's tap,
     * double-tap and long-press fields directly, posts messages 1, 2 and 3 on its Handler, and
     * casts dispatcher.target back to MeasureImageView.
     */
    public final GestureHandler gestureHandler;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Probed once, through reflection on the canvas, during the first onDraw. When it is true,
     * drawMeasure skips its clip paths and onDraw skips the magnifier entirely.
     */
    public boolean hardwareAccelerated = false;
    public boolean hardwareChecked = false;
    /**
     * Kept by setImageBitmap so drawMeasure can compare the image width with its displayed width
     * when it sizes line labels.
     */
    public Bitmap imageBitmap;
    /**
     * Stays non-null: setMeasure replaces a null argument with an empty Sketch, so the drawing and
     * touch code use it without null checks.
     */
    public Sketch measure;
    /**
     * The shape or pin being edited. drawMeasure draws handle circles on it, a touch-down outside
     * it clears it, and onTouchEvent enables panning on the zoom handler only while it is null.
     */
    public Object selectedObject;
    /**
     * Cleared on every touch-down and set only when that gesture creates a line, arc or pin. On
     * touch-up it decides which new shape is validated and passed to editObject, and which tapped
     * object counts as newly selected.
     */
    public Object lastSelected;

    /**
     * The point under the finger: an existing point of the selected shape found within touchSlop,
     * or the growing end or vertex of a shape created on this touch. onDraw fades the magnifier in
     * only while it is non-null.
     */
    public Point2 dragPoint;
    public Point2 dragHandle;
    /**
     * Read by onDraw together with isTouchDown and dragPoint: the magnifier fades in only while
     * the finger is down, not moving and holding a point.
     */
    public boolean isMoving;
    public boolean isTouchDown;
    /**
     * Rebuilt on each initFitScale call. onDraw takes its animated value as the magnifier's left
     * edge, so this range sets where the circle can sit.
     */
    public ValueAnimator animator;
    /**
     * saveUnsavedObjects replaces this list instead of clearing it, so a list obtained earlier
     * from getUnsavedRemovedObjects keeps its entries.
     */
    public List<Object> unsavedRemovedObjects = new ArrayList<>();

    /**
     * Created when a new arc is started.
     */
    public ArrayBlockingQueue<PointF> arcPoints;
    /**
     * Each place in this class that calls the listener casts it to ImageDetails, so any other
     * MeasureListener implementation fails with ClassCastException on those paths.
     */
    public MeasureListener listener;
    public boolean drawEnabled = true;
    /**
     * Distance in pixels within which a touch hits a shape point.
     */
    public final float touchSlop;
    /**
     * Starts as PANZOOM. In ADD_LINE_SINGLE_ARROW, ADD_LINE_DOUBLE_ARROW and ADD_ARC a touch-down
     * on empty space creates a shape; in ADD_TEXT, ADD_AUDIO and ADD_VIDEO a tap-up on empty space
     * creates a pin.
     */
    public MeasureMode mode;
    /**
     * Radius of the circles drawn on the points of the selected shape.
     */
    public final float handleRadius;

    /**
     * These paints are shared with drawMeasure, which changes their color and alpha for every
     * shape it draws, so after a draw they hold the settings of the last shape.
     */
    public final Paint linePaint;
    public final Paint arrowPaint;
    public final Paint dashedPaint;
    public final Paint textPaint;
    /**
     * Triangle with its tip at the origin and its body toward negative x. drawMeasure translates
     * it to a line end and rotates it so the tip points outward.
     */
    public final Path arrowPath;
    /**
     * Fills the handle circles. drawMeasure sets its alpha to half the alpha it is given on every
     * call, for example 127 for 255, which replaces the 0x99 alpha set here.
     */
    public final Paint overlayPaint;

    /**
     * Decoded once. drawMeasure never draws on these: it makes a mutable copy of the matching icon
     * for each pin on each draw and writes the number onto the copy.
     */
    public final Bitmap textIconBitmap;
    public final Bitmap audioIconBitmap;
    public final Bitmap videoIconBitmap;

    // zoom view
    public final float zoomRadius;
    /**
     * View coordinates shown at the magnifier's centre. onTouchEvent sets them from the tap
     * position on touch-up.
     */
    public float zoomCenterX;
    public float zoomCenterY;
    /** Whether the magnifier sits at the left edge; a drag onto it moves it to the other side. */
    public boolean panelOnLeft = true;
    /**
     * Circle centred at (zoomRadius, zoomRadius), so its bounding box starts at the origin. onDraw
     * offsets it to the magnifier position and offsets it back in the same frame, because this one
     * path is reused for every draw.
     */
    public final Path zoomClipPath;
    /**
     * 10 dp, used as the magnifier's top margin and as its left margin.
     */
    public final float animStart;

    /**
     * Scale that fits the whole drawable inside the view. initFitScale caps it at 1 after using
     * it, so images smaller than the view still report 1.
     */
    public float fitScale;
    /**
     * Five times the uncapped fit scale, for example 10 when a small image fits at scale 2.
     */
    public float maxZoom;

    public MeasureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes below are in dp times density. With density 3, handles get a 36 px radius,
        // text is 48 px and the touch slop is 96 px.
        final float density = getResources().getDisplayMetrics().density;

        handleRadius = 12f * density;
        final float textSize = 16f * density;

        touchSlop = 32f * density;
        // The resource integer is taken as dp. With a value of 100 and density 3, the magnifier
        // radius is 300 px.
        zoomRadius = getResources().getInteger(R.integer.camera_zoom_radius) * density;
        animStart = density * 10f;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(3f * density);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        arrowPaint = getPaintArrow();
        dashedPaint = createDashedPaint(density);
        textPaint = createTextPaint(textSize);

        arrowPath = createArrowPath(density);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(0x99FFFFFF);
        overlayPaint.setStyle(Paint.Style.FILL);

        // circle indicator
        zoomCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zoomCirclePaint.setColor(getContext().getColor(R.color.camera_help_circle_color));
        zoomCirclePaint.setStyle(Paint.Style.STROKE);
        zoomCirclePaint.setStrokeWidth(10);

        //obtain bitmaps for all points
        final Resources res = getResources();
        textIconBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_note_text);
        audioIconBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_note_audio);
        videoIconBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_note_video);
        BitmapFactory.decodeResource(res, R.drawable.ic_object_delete);

        // The dispatcher's target is this view. onTouchEvent relies on that when it casts
        // dispatcher.target back to MeasureImageView.
        gestureHandler = new GestureHandler(getContext(), new DispatchHandler(0, this));

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));

        Context zoomContext = getContext();
        // The helper starts without a matrix and with a nine-value buffer for matrix values. Its
        // maxScale of 4 and the numeric settings of the zoom handler below are passed on as they
        // stand.
        ImageMatrixHelper matrixHelper = new ImageMatrixHelper();
        matrixHelper.matrix = null;
        matrixHelper.matrixValues = new float[9];
        matrixHelper.maxScale = 4.0F;
        ZoomTouchHandler zoomHandler = new ZoomTouchHandler();
        zoomHandler.history = new ArrayList<>(40);
        zoomHandler.pointers = new SparseArray<>();
        zoomHandler.matrixHelper = matrixHelper;
        zoomHandler.savedMatrix = new Matrix();
        zoomHandler.touchMode = 0;
        zoomHandler.startPoint = new PointF();
        zoomHandler.midPoint = new PointF();
        zoomHandler.currentScale = 1.0F;
        zoomHandler.enableZoom = true;
        zoomHandler.enablePan = true;
        zoomHandler.enableDoubleTap = true;
        zoomHandler.flingDuration = 100L;
        zoomHandler.scaleAnimationDuration = 200L;
        zoomHandler.panDuration = 200L;
        zoomHandler.resetDuration = 200L;
        zoomHandler.maxScaleFactor = 1.337F;
        zoomHandler.flingVelocityFactor = 0.1337F;
        zoomHandler.doubleTapZoomFactor = 2.5F;
        zoomHandler.zoomOutThreshold = 1.4F;
        ZoomGestureListener gestureListener = new ZoomGestureListener(0, zoomHandler);
        zoomHandler.gestureDetector = new GestureDetector(zoomContext, gestureListener);
        zoomHandler.gestureDetector.setOnDoubleTapListener(gestureListener);
        // The gesture listener serves as both the tap and double-tap listener of the handler's own
        // GestureDetector, which is separate from the GestureHandler used for measuring.
        touchListener = zoomHandler;

        zoomClipPath = new Path();
        // The radius is used both as the centre offset and as the size, so the circle fits exactly
        // in a square from the origin to twice the radius.
        zoomClipPath.addCircle(zoomRadius, zoomRadius, zoomRadius, Path.Direction.CCW);

        measure = new Sketch();
        mode = MeasureMode.PANZOOM;

        // Makes sure onDraw runs for this view, so the sketch and magnifier get drawn.
        setWillNotDraw(false);
        // With MATRIX scaling, getImageMatrix is the transform that drawMeasure and the hit tests
        // use to map sketch coordinates to view pixels, and the one that initFitScale and
        // clampMatrix adjust.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public Sketch getMeasure() {
        return measure;
    }

    public MeasureMode getMode() {
        return mode;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /**
     * Only lines carry a comment; for arcs, pins and no selection this returns an empty string.
     */
    public String getSelectedObjectComment() {
        if (selectedObject instanceof Line) {
            return ((Line) selectedObject).comment;
        }
        return "";
    }

    public String getSelectedObjectUnit() {
        if (selectedObject instanceof Line) {
            return ((Line) selectedObject).unit;
        }
        return "";
    }

    /**
     * Lines return their stored value as is. Arcs return a whole number of degrees, and pins or no
     * selection return an empty string.
     */
    public String getSelectedObjectValue() {
        if (selectedObject != null) {
            if (selectedObject instanceof Line) {
                return ((Line) selectedObject).value;
            } else if (selectedObject instanceof Arc) {
                String el = ((Arc) selectedObject).value;
                // An arc without a typed value shows its measured angle. Sweeps above 180 are
                // reported as 360 minus the sweep, so only the smaller angle ever appears: 270
                // becomes -90, and stripping the minus sign gives "90". A sweep of 90.4 gives
                // "90".
                if (el.length() == 0) {
                    if (((Arc) selectedObject).getSweepAngle() <= 180) {
                        return String.valueOf(Math.round(((Arc) selectedObject).getSweepAngle()));
                    } else if (((Arc) selectedObject).getSweepAngle() > 180) {
                        return String.valueOf(Math.round((((Arc) selectedObject).getSweepAngle() - 360))).replace("-", "");
                    }
                }
                // A typed value is parsed and rounded, so "45.6" comes back as "46". Text that
                // does not parse as a float is returned unchanged.
                try {
                    return String.valueOf(Math.round(Float.valueOf(el).floatValue()));
                } catch (Exception e) {
                    return el;
                }
            }
        }
        return "";
    }

    public List<Object> getUnsavedRemovedObjects() {
        return unsavedRemovedObjects;
    }

    /**
     * Picks the scale from the aspect ratios. For a 1080×1920 view (ratio 0.5625) and a 4000×3000
     * image (1.333), the view is relatively narrower, so the width decides: 1080 / 4000 = 0.27.
     */
    public final void initFitScale() {
        fitScale = 1f;
        maxZoom = 1f;
        if (getDrawable() != null) {
            final int w = getDrawable().getIntrinsicWidth();
            final int h = getDrawable().getIntrinsicHeight();
            final int vw = getWidth();
            final int vh = getHeight();

            // A missing drawable or any zero size, such as a measure pass before layout, gives a
            // fit scale of 1.
            if (w <= 0 || h <= 0 || vw <= 0 || vh <= 0) {
                fitScale = 1f;
            } else {
                if ((float) vw / (float) vh >= (float) w / (float) h) {
                    fitScale = (float) vh / (float) h;
                } else {
                    fitScale = (float) vw / (float) w;
                }
            }
        }
        // Computed before fitScale is capped below, so a small image fitting at scale 2 gets
        // maxZoom 10 while fitScale ends up as 1.
        maxZoom = fitScale * 5;
        // The magnifier slides between equal margins on both sides. For a width of 1080, a radius
        // of 150 and animStart 30, animEnd is 780 and the animator runs from 30 to 750, whose
        // circle ends 30 px from the right edge.
        final float animEnd = getWidth() - (zoomRadius * 2);
        animator = ValueAnimator.ofFloat(animStart, animEnd - animStart);
        animator.setDuration(250);

        Matrix matrix = getImageMatrix();
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // An x scale of exactly 1 is taken as an unscaled matrix, which is then scaled to fit and
        // clamped. Any other scale, such as a user zoom, is left as it is.
        if (matrixValues[Matrix.MSCALE_X] == 1 && getDrawable() != null) {
            // in case scale is reset
            matrix.postScale(fitScale, fitScale);
            clampMatrix(matrix);
            setImageMatrix(matrix);
        }
        if (fitScale > 1f) {
            fitScale = 1f;
        }
    }

    /**
     * The object is queued for export even if it is not in the sketch. The view redraws only when
     * removePin removed something.
     */
    public final void addUnsavedObject(Object object) {
        unsavedRemovedObjects.add(object);
        boolean delete = measure.removePin(object);
        if (delete) {
            invalidate();
        }
    }

    /**
     * With save true the selection is queued for export even when it is null or not in the sketch.
     * The listener is told to clear the selection and the view redraws only when removePin returns
     * true.
     */
    public final void deleteSelected(boolean save) {
        if (save) {
            unsavedRemovedObjects.add(selectedObject);
        }
        boolean result = measure.removePin(selectedObject);
        if (result) {
            if (listener != null) {
                ((ImageDetails) listener).showSelection(null);
            }
            invalidate();
        }
    }

    /**
     * Exports each queued FileExportable into the app's external files directory. When that
     * directory is null, as when shared storage is unavailable, nothing is written, yet the list
     * is still replaced below and the queued objects are dropped.
     */
    public final void saveUnsavedObjects() {
        File externalDir = getContext().getExternalFilesDir(null);
        if (externalDir != null) {
            for (Object object : unsavedRemovedObjects) {
                if (object instanceof FileExportable) {
                    ((FileExportable) object).export(externalDir);
                }
            }
        }
        unsavedRemovedObjects = new ArrayList<>();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The reference is kept because drawMeasure uses the bitmap's width when it sizes labels.
        imageBitmap = bitmap;
    }

    public void setListener(MeasureListener listener) {
        this.listener = listener;
    }

    public void setMeasure(Sketch measure) {
        // A null sketch becomes an empty Sketch. The redraw afterwards shows the new sketch at
        // once.
        this.measure = measure;
        if (this.measure == null) {
            this.measure = new Sketch();
        }
        invalidate();
    }

    public void setMode(MeasureMode mode) {
        this.mode = mode;
    }

    public void setSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
    }

    public final void setSelectedObjectUnit(String unit) {
        if (selectedObject instanceof Line) {
            // A null unit is stored as an empty string. Non-line selections are ignored and do not
            // trigger a redraw.
            if (unit == null) {
                ((Line) selectedObject).unit = "";
            } else {
                ((Line) selectedObject).unit = unit;
            }
            invalidate();
        }
    }

    /**
     * The value is stored as given for lines and arcs. For arcs, an empty value makes
     * getSelectedObjectValue fall back to the measured angle.
     */
    public final void setSelectedObjectValue(String value) {
        if (selectedObject != null) {
            if (selectedObject instanceof Line) {
                ((Line) selectedObject).value = value;
                invalidate();
            } else if (selectedObject instanceof Arc) {
                ((Arc) selectedObject).value = value;
                invalidate();
            }
        }
    }

    public void setSelectedObjectComment(String comment) {
        if (selectedObject instanceof Line) {
            ((Line) selectedObject).comment = comment;
            invalidate();
        }
    }

    public void setUnsavedRemovedObjects(List<Object> unsavedRemovedObjects) {
        this.unsavedRemovedObjects = unsavedRemovedObjects;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // The image is drawn first by the superclass, so the sketch drawn below lies on top of it.
        super.onDraw(canvas);

        final float density = getContext().getResources().getDisplayMetrics().density;

        //check for hardware acceleration
        if (!hardwareChecked) {
            // Runs once per view. A missing method or a failed call is only logged and leaves
            // hardwareAccelerated false, which keeps the software drawing path.
            try {
                Object ob = Canvas.class.getMethod("isHardwareAccelerated").invoke(canvas);
                if (ob instanceof Boolean) {
                    hardwareAccelerated = (Boolean) ob;
                    if (hardwareAccelerated) {
                        Timber.w(this.getClass().getName() + " %s", "Disable hardware acceleration");
                    }
                }
            } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                Timber.e("Error checking hardware accelerated flag %s", e);
            }
            hardwareChecked = true;
        }

        // Full alpha, the real overlay paint for handles and a textSize of -1, so the paint's own
        // text size is kept.
        drawMeasure(canvas, imageBitmap, measure, getImageMatrix(), linePaint, dashedPaint,
                arrowPaint, textPaint, -1f, overlayPaint, arrowPath, handleRadius, textIconBitmap,
                audioIconBitmap, videoIconBitmap, selectedObject, hardwareAccelerated, 255,
                getWidth(), getHeight(), density);

        // The magnifier draws only in software rendering, because it depends on clipPath and on
        // redrawing the image through the canvas.
        if (!hardwareAccelerated) {
            //draw help circle
            if (!(isTouchDown && !isMoving && dragPoint != null)) {
                // The alpha steps by 32 on each redraw and is clamped to 0..255, so a full fade-in
                // takes eight draws (0, 32, … 224, 256 clamped to 255). onDraw never requests
                // another frame itself, so the fade advances only as other redraws arrive.
                if (fadeAlpha > 0) {
                    fadeAlpha -= 32;
                } else {
                    fadeAlpha = 0;
                }
                if (fadeAlpha < 0) fadeAlpha = 0;
            } else {
                if (fadeAlpha < 255) {
                    fadeAlpha += 32;
                } else {
                    fadeAlpha = 255;
                }
                if (fadeAlpha > 255) fadeAlpha = 255;
            }

            if (fadeAlpha > 0) {
                // ImageView.setAlpha(int) changes the drawable's alpha, so the magnified image
                // drawn by super.onDraw below fades along with the ring.
                setAlpha(fadeAlpha);
                zoomCirclePaint.setAlpha(fadeAlpha);

                // The canvas is clipped to the circle, then translated so zoomCenter lands on the
                // circle's centre, then scaled 2× about zoomCenter. With zoomCenter (500, 800),
                // radius 150 and both offsets 30, the translation is (-320, -620), which maps
                // (500, 800) to (180, 180), the circle's centre.
                canvas.save();
                float animValue = (float) animator.getAnimatedValue();
                // An animated value of exactly 0 is replaced by animStart, so the circle keeps its
                // left margin.
                if (animValue == 0f) animValue = animStart;
                zoomClipPath.offset(animValue, animStart);
                canvas.clipPath(zoomClipPath);
                float transX = -zoomCenterX + zoomRadius + animValue;
                float tansY = -zoomCenterY + zoomRadius + animStart;
                canvas.translate(transX, tansY);
                canvas.scale(2, 2, zoomCenterX, zoomCenterY);
                super.onDraw(canvas);

                // The null overlay hides handle circles inside the magnifier. The sketch is drawn
                // at fadeAlpha, so it fades with the image.
                drawMeasure(canvas, imageBitmap, measure, getImageMatrix(), linePaint, dashedPaint,
                        arrowPaint, textPaint, -1f, null, arrowPath, handleRadius, textIconBitmap,
                        audioIconBitmap, videoIconBitmap, selectedObject, hardwareAccelerated,
                        fadeAlpha, 0, 0, density);

                // Undoes the offset made above, so the shared path is back at the origin for the
                // next frame.
                zoomClipPath.offset(-animValue, -animStart);
                canvas.restore();
                canvas.drawCircle(animValue + zoomRadius, animStart + zoomRadius, zoomRadius, zoomCirclePaint);
            }

            //revert alphas
            if (fadeAlpha < 255) {
                // The drawable and ring alpha go back to full so the next normal super.onDraw is
                // not faded. At 255 they are already full.
                zoomCirclePaint.setAlpha(255);
                setAlpha(255);
            }
        }
    }

    /**
     * Current magnifier opacity, from 0 for hidden to 255, changed by 32 per onDraw.
     */
    public int fadeAlpha = 0;
    /**
     * Stroke of 10 px in the help-circle color, used for the magnifier ring.
     */
    public final Paint zoomCirclePaint;

    /**
     * Draws lines, then arcs, then text, audio and video pins. matrix maps sketch coordinates to
     * canvas pixels, and null means identity. image only affects label width. textSize, when
     * non-negative, is applied only before the pins. A null overlay hides handles. The paints are
     * changed in place. density shifts the pin numbers.
     */
    public static void drawMeasure(Canvas canvas, Bitmap image, Sketch measure, Matrix matrix,
                                   Paint paintLine, Paint paintDash, Paint paintArrow,
                                   Paint paintText, float textSize, Paint overlay, Path iconArrow,
                                   float handleRadius, Bitmap textIcon, Bitmap audioIcon,
                                   Bitmap videoIcon, Object selected, boolean hardwareAccelerated,
                                   int alpha, int width, int height, float density) {
        // Keeps the caller's matrix, possibly null, for the label width. With a null matrix and an
        // image, the scale read there stays 0, maxWidth becomes 0 and labels fall back to
        // minWidth.
        final Matrix sourceMatrix = matrix;
        if (matrix == null) {
            matrix = new Matrix();
        }

        if (overlay != null) {
            // Handles use half the drawing alpha, for example 127 for 255.
            overlay.setAlpha(alpha / 2);
        }

        // Each line gets a solid segment, an optional label, arrow heads by ArrowType and, when
        // selected, two handles.
        for (Line line : measure.lines) {
            final Point2 lineStart = line.getStartPoint();
            final Point2 lineEnd = line.getEndPoint();

            // The label anchor sits one text height above the midpoint on screen: dividing by the
            // x scale turns pixels into sketch units. With 48 px text at scale 0.5, it moves 96
            // units, which is 48 px after mapping.
            final Point2 labelPoint = line.getMidpoint();
            final float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            final float scale = matrixValues[0];
            labelPoint.shiftY(-paintText.getTextSize() / scale);

            final float[] startMatrixValues = new float[9];
            matrix.getValues(startMatrixValues);
            final float startScale = startMatrixValues[0];
            Point2 startPoint = line.getStartPoint();
            final float startAngle = line.getAngle();

            // Points 80 px past each end on screen, along the line's direction and opposite it at
            // the start. At scale 0.5 that is 160 sketch units.
            final float beyondStartX = startPoint.posX + (float) ((80 * Math.cos((float) ((startAngle + 180) * Math.PI / 180)))) / startScale;
            final float beyondStartY = startPoint.posY + (float) ((80 * Math.sin((float) ((startAngle + 180) * Math.PI / 180)))) / startScale;

            final float[] endMatrixValues = new float[9];
            matrix.getValues(endMatrixValues);
            final float endScale = endMatrixValues[0];
            Point2 endPoint = line.getEndPoint();
            final float endAngle = line.getAngle();
            final float beyondEndX = endPoint.posX + (float) ((80 * Math.cos((float) (endAngle * Math.PI / 180)))) / endScale;
            final float beyondEndY = endPoint.posY + (float) ((80 * Math.sin((float) (endAngle * Math.PI / 180)))) / endScale;

            float[] drawLine = new float[]{lineStart.posX, lineStart.posY, lineEnd.posX, lineEnd.posY,
                    labelPoint.posX, labelPoint.posY, beyondStartX, beyondStartY, beyondEndX, beyondEndY};

            // Converts all five points to canvas pixels in place; from here on drawLine holds
            // screen positions.
            matrix.mapPoints(drawLine);

            paintLine.setColor(line.color);
            paintArrow.setColor(line.color);
            paintText.setColor(line.color);
            // The alpha is applied after the color because setColor replaces the paint's alpha
            // with the color's own.
            paintLine.setAlpha(alpha);
            paintArrow.setAlpha(alpha);
            paintText.setAlpha(alpha);

            ArrowType arrow = line.arrow;

            canvas.save();

            // In software rendering, 16 px circles around each arrow-tipped end are cut out of the
            // clip, so the round-capped stroke stops short of the arrow head.
            if (!hardwareAccelerated) {
                float[] clipPoints = new float[]{
                        line.getStartPoint().posX, line.getStartPoint().posY,
                        line.getEndPoint().posX, line.getEndPoint().posY,
                        line.getMidpoint().posX, line.getMidpoint().posY
                };

                matrix.mapPoints(clipPoints);
                Path clipPath = new Path();

                if (line.arrow == ArrowType.FIRST || line.arrow == ArrowType.BOTH) {
                    clipPath.addCircle(clipPoints[0], clipPoints[1], 16, Path.Direction.CCW);
                }
                if (line.arrow == ArrowType.LAST || line.arrow == ArrowType.BOTH) {
                    clipPath.addCircle(clipPoints[2], clipPoints[3], 16, Path.Direction.CCW);
                }

                TextUtils.isEmpty(line.getLabelText());
                // DIFFERENCE keeps everything except the circles. With no arrows the path is empty
                // and nothing is excluded.
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            }

            canvas.drawLine(drawLine[0], drawLine[1], drawLine[2], drawLine[3], paintLine);
            // Restoring here removes the clip before the label and arrows are drawn.
            canvas.restore();

            final String lineText = line.getLabelText();

            // The label rotates with the line about its anchor. Angles strictly between 90 and 270
            // get an extra 180°, so text never reads upside down: 135° is drawn at 315°.
            if (!TextUtils.isEmpty(lineText)) {
                canvas.save();
                final float lineAngle = line.getAngle();
                if ((lineAngle > 90f && lineAngle < 270f)) {
                    canvas.rotate(lineAngle + 180f, drawLine[4], drawLine[5]);
                } else {
                    canvas.rotate(lineAngle, drawLine[4], drawLine[5]);
                }

                final TextPaint textPaintInner = new TextPaint(paintText);
                // maxWidth is the line length times the ratio of the smaller to the larger of the
                // image width and its displayed width. A 4000 px image at scale 0.27 shows 1080 px
                // wide, so the label wraps at 0.27 × length. At scale 2 the ratio is 4000 / 8000,
                // or 0.5.
                float maxWidth = line.getLength();
                float minWidth;
                if (image != null) {
                    float[] matrixVal = new float[9];
                    if (sourceMatrix != null) {
                        sourceMatrix.getValues(matrixVal);
                    }

                    float widthA = image.getWidth();
                    float widthB = image.getWidth() * matrixVal[Matrix.MSCALE_X];
                    if (widthA > widthB) {
                        maxWidth = line.getLength() * (widthB / widthA);
                    } else {
                        maxWidth = line.getLength() * (widthA / widthB);
                    }
                }

                // Text longer than ten characters is measured over its first eleven (end index 11
                // is exclusive). Shorter text is measured whole, so the wrap width never drops
                // below that.
                if (lineText.length() > 10) {
                    minWidth = textPaintInner.measureText(lineText, 0, 10 + 1);
                } else {
                    minWidth = textPaintInner.measureText(lineText);
                }
                // Labels never wrap narrower than minWidth, even on very short lines.
                maxWidth = Math.max(minWidth, maxWidth);

                String sketchComment = line.comment;
                String sketchSelectedValues = line.getDisplayText();
                // Labels wrap within at most 8 lines and are ellipsized in the middle; a label with
                // a comment is laid out uncapped, so a long comment is shortened below to fit.
                StaticLayout staticLayout = StaticLayout.Builder
                        .obtain(lineText, 0, lineText.length(), textPaintInner, (int) maxWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0, 1)
                        .setIncludePad(false)
                        .setEllipsize(TextUtils.TruncateAt.MIDDLE)
                        .setMaxLines(TextUtils.isEmpty(sketchComment) ? 8 : Integer.MAX_VALUE)
                        .build();
                // More than eight lines can occur only when a comment is present, because without
                // a comment the layout is capped at eight.
                int displayedTextLineCount = staticLayout.getLineCount();

                // Only an oversized label with a comment is rebuilt below. An oversized label
                // without a comment keeps the uncapped layout.
                if (displayedTextLineCount > 8) {
                    //if comment exist truncate comment to make basic details visible
                    if (!TextUtils.isEmpty(sketchComment)) {
                        int commentLineStart = 7; //comment start line number if sketchDetails are available comment needs to shrink
                        if (!TextUtils.isEmpty(sketchSelectedValues)) {
                            //shift start line for comment to be truncated if selected
                            StaticLayout staticLayoutDisplayedValues = StaticLayout.Builder
                                    .obtain(sketchSelectedValues, 0, sketchSelectedValues.length(), textPaintInner, (int) maxWidth)
                                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                    .setLineSpacing(0, 1)
                                    .setIncludePad(false)
                                    .setEllipsize(TextUtils.TruncateAt.MIDDLE)
                                    .setMaxLines(8)
                                    .build();
                            commentLineStart = commentLineStart - staticLayoutDisplayedValues.getLineCount();
                        }

                        // Offsets into the full label from its layout are applied to the comment
                        // string. The cut line's start is kept, and its end is moved back until
                        // the line plus "..." fits maxWidth.
                        int commentLineLimit = staticLayout.getLineStart(commentLineStart);
                        int commentTextEnd = staticLayout.getLineEnd(commentLineStart);
                        float lastLineWidth = staticLayout.getLineWidth(commentLineStart);
                        float ellipseWidth = textPaintInner.measureText("...");
                        //check width of last line
                        while (maxWidth < lastLineWidth + ellipseWidth) {
                            // Each pass measures the comment from the cut line's start to an end
                            // one character shorter than the last. An end beyond the comment is
                            // first clamped to the comment length minus one.
                            int nextTextEnd = commentTextEnd - 1;
                            if (commentTextEnd > sketchComment.length()) {
                                commentTextEnd = sketchComment.length() - 1;
                            }
                            lastLineWidth = textPaintInner.measureText(sketchComment.subSequence(commentLineLimit, commentTextEnd).toString());
                            commentTextEnd = nextTextEnd;
                        }
                        // The same clamp as in the loop, for when the loop never ran.
                        if (commentTextEnd > sketchComment.length()) {
                            commentTextEnd = sketchComment.length() - 1;
                        }
                        // The comment is kept up to the cut point and ends in "...", so the start
                        // of the comment stays readable.
                        String truncatedText = sketchComment.subSequence(0, commentTextEnd) + "...";
                        // Non-empty display values go back in after the shortened comment, with ":
                        // " as the middle part passed to joinThreeStrings.
                        if (!TextUtils.isEmpty(sketchSelectedValues)) {
                            truncatedText = FloodlightUtils.joinThreeStrings(truncatedText, ": ", sketchSelectedValues);
                        }
                        Timber.d("truncatedText: ", truncatedText);

                        //recreate static layout with truncated comment
                        staticLayout = StaticLayout.Builder
                                .obtain(truncatedText, 0, truncatedText.length(), textPaintInner, (int) maxWidth)
                                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setLineSpacing(0, 1)
                                .setIncludePad(false)
                                .setEllipsize(TextUtils.TruncateAt.MIDDLE)
                                .setMaxLines(8)
                                .build();

                        // The new line count decides how far above the anchor the label block is
                        // placed.
                        displayedTextLineCount = staticLayout.getLineCount();

                    }
                }

                float textDrawY;
                // For steep lines (70–120° or 250–295°) the label goes 1.2 text heights below the
                // anchor. Otherwise the whole block is lifted by lines × 1.2 heights, so three
                // lines of 48 px text start 172.8 px above.
                if ((lineAngle > 70f && lineAngle < 120f) || (lineAngle > 250f && lineAngle < 295f)) {
                    textDrawY = drawLine[5] + (textPaintInner.getTextSize() * 1.2f); //text lower
                } else {
                    textDrawY = drawLine[5] - (textPaintInner.getTextSize() * displayedTextLineCount * 1.2f);  //text higher
                }
                canvas.translate(drawLine[4], textDrawY);
                staticLayout.draw(canvas);
                canvas.restore();
            }

            // The arrow path points along positive x. The start arrow is turned by the angle plus
            // 180° so it points away from the line, and the end arrow uses the angle itself.
            if (arrow == ArrowType.FIRST || arrow == ArrowType.BOTH) {
                canvas.save();
                canvas.translate(drawLine[0], drawLine[1]);
                canvas.rotate(line.getAngle() + 180f);
                canvas.drawPath(iconArrow, paintArrow);
                canvas.restore();
            }

            if (arrow == ArrowType.LAST || arrow == ArrowType.BOTH) {
                canvas.save();
                canvas.translate(drawLine[2], drawLine[3]);

                canvas.rotate(line.getAngle());
                canvas.drawPath(iconArrow, paintArrow);
                canvas.restore();
            }

            // Handles go at both ends of the selected line, and only when an overlay paint is
            // given, so exports never show them.
            if (line == selected && overlay != null) {
                canvas.drawCircle(drawLine[0], drawLine[1], handleRadius, overlay);
                canvas.drawCircle(drawLine[2], drawLine[3], handleRadius, overlay);
            }
        }

        // The middle point is the vertex. Both legs are drawn solid from it, the angle as a dashed
        // arc, and the value along the bisector.
        for (Arc arc : measure.arcs) {
            final Point2 arcStart = arc.getStartPoint();
            final Point2 arcMiddle = arc.getMiddlePoint();
            final Point2 arcEnd = arc.getEndPoint();
            // Bisector direction in radians, used for a point at half the shorter leg from the
            // vertex.
            final float middleAngleArc = arc.getStartAngle() + (arc.getSweepAngle() / 2);
            final float value = (float) (middleAngleArc * Math.PI / 180);

            Line startLeg = new Line(arc.getStartPoint(), arc.getMiddlePoint());
            Line endLeg = new Line(arc.getMiddlePoint(), arc.getEndPoint());
            // Half the shorter leg, so the label clip point stays on both legs' scale: legs of 200
            // and 120 units give 60.
            float lengthArc = Math.min(startLeg.getLength(), endLeg.getLength()) / 2;

            float posMidX = arc.getMiddlePoint().posX + (float) (lengthArc * Math.cos(value));
            float posMidY = arc.getMiddlePoint().posY + (float) (lengthArc * Math.sin(value));

            final float[] startMatrixValues = new float[9];
            matrix.getValues(startMatrixValues);
            final float startScale = startMatrixValues[0];
            Point2 startPoint = arc.getStartPoint();
            final float startAngle = arc.getStartAngle();

            // Same 80 px screen offset as for lines, taken along the arc's start and end angles.
            final float beyondStartX = startPoint.posX + (float) (80 * Math.cos((float) (startAngle * Math.PI / 180)) / startScale);
            final float beyondStartY = startPoint.posY + (float) (80 * Math.sin((float) (startAngle * Math.PI / 180)) / startScale);

            final float[] endMatrixValues = new float[9];
            matrix.getValues(endMatrixValues);
            final float endScale = endMatrixValues[0];
            Point2 endPoint = arc.getEndPoint();
            final float endAngle = arc.getEndAngle();
            final float beyondEndX = endPoint.posX + (float) (80 * Math.cos((float) (endAngle * Math.PI / 180)) / endScale);
            final float beyondEndY = endPoint.posY + (float) (80 * Math.sin((float) (endAngle * Math.PI / 180)) / endScale);

            float[] drawArc = new float[]{arcStart.posX, arcStart.posY, arcMiddle.posX, arcMiddle.posY,
                    arcEnd.posX, arcEnd.posY, posMidX, posMidY, beyondStartX, beyondStartY, beyondEndX, beyondEndY};

            // After mapping, indices 0–5 are the start, vertex and end in canvas pixels; the legs
            // and handles use them.
            matrix.mapPoints(drawArc);

            paintLine.setColor(arc.color);
            paintDash.setColor(arc.color);
            paintText.setColor(arc.color);
            paintLine.setAlpha(alpha);
            paintDash.setAlpha(alpha);
            paintText.setAlpha(alpha);

            // The legs are drawn before save and clip, so only the dashed arc is cut around the
            // label.
            canvas.drawLine(drawArc[0], drawArc[1], drawArc[2], drawArc[3], paintLine);
            canvas.drawLine(drawArc[2], drawArc[3], drawArc[4], drawArc[5], paintLine);
            canvas.save();

            // The clip circle around the label lies on the bisector for sweeps up to 180°. For
            // larger sweeps the direction is reversed to match the arc drawn the short way: a
            // start of 0 and sweep of 270 give a bisector at 135°, and reversing points it to
            // 315°, midway between 0 and -90.
            if (!hardwareAccelerated) {
                final float middleAngle = arc.getStartAngle() + (arc.getSweepAngle() / 2);
                final float valueMid = (float) (middleAngle * Math.PI / 180);
                Line clipStartLeg = new Line(arc.getStartPoint(), arc.getMiddlePoint());
                Line clipEndLeg = new Line(arc.getMiddlePoint(), arc.getEndPoint());
                float clipDistance = Math.min(clipStartLeg.getLength(), clipEndLeg.getLength()) / 2;
                float clipX;
                float clipY;
                float[] rectValues;
                // The clip radius is 0.6 × the label's text width, centred on this point after
                // mapping.
                if (arc.getSweepAngle() <= 180) {
                    clipX = arc.getMiddlePoint().posX + (float) (clipDistance * Math.cos(valueMid));
                    clipY = arc.getMiddlePoint().posY + (float) (clipDistance * Math.sin(valueMid));
                    rectValues = new float[]{clipX, clipY};
                } else {
                    clipX = arc.getMiddlePoint().posX - (float) (clipDistance * Math.cos(valueMid));
                    clipY = arc.getMiddlePoint().posY - (float) (clipDistance * Math.sin(valueMid));
                    rectValues = new float[]{clipX, clipY};
                }

                matrix.mapPoints(rectValues);
                float textLength = paintText.measureText(arc.getDisplayValue());
                Path clipPath = new Path();
                clipPath.addCircle(rectValues[0], rectValues[1], textLength * 0.6f, Path.Direction.CCW);
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            }

            // A sweep above 180 is drawn as sweep - 360, a negative sweep, so the dashed arc
            // always covers the smaller angle, in line with getSelectedObjectValue.
            if (arc.getSweepAngle() <= 180) {
                canvas.drawArc(arc.getBounds(matrix), arc.getStartAngle(), arc.getSweepAngle(), false, paintDash);
            } else if (arc.getSweepAngle() > 180) {
                canvas.drawArc(arc.getBounds(matrix), arc.getStartAngle(), arc.getSweepAngle() - 360, false, paintDash);
            }

            canvas.restore();
            // The label sits on the bisector at the arc's screen radius from the mapped vertex,
            // lowered by half the text size to centre it vertically. For sweep 270 from 0 the text
            // angle is 0 + (-90) / 2 = -45°.
            if (arc.getSweepAngle() <= 180) {
                final float textAngle = arc.getStartAngle() + (arc.getSweepAngle() / 2);
                final float textRadians = (float) (textAngle * Math.PI / 180);
                final float textRadius = arc.getRadius(matrix);
                final String arcTextPrint = arc.getDisplayValue();
                canvas.drawText(arcTextPrint, drawArc[2] + (float) (textRadius * Math.cos(textRadians)), drawArc[3] + (float) (textRadius * Math.sin(textRadians)) + (paintText.getTextSize() / 2), paintText);

            } else if (arc.getSweepAngle() > 180) {
                final float textAngle = arc.getStartAngle() + ((arc.getSweepAngle() - 360) / 2);
                final float textRadians = (float) (textAngle * Math.PI / 180);
                final float textRadius = arc.getRadius(matrix);
                final String arcTextPrint = arc.getDisplayValue();
                canvas.drawText(arcTextPrint, drawArc[2] + (float) (textRadius * Math.cos(textRadians)), drawArc[3] + (float) (textRadius * Math.sin(textRadians)) + (paintText.getTextSize() / 2), paintText);

            }

            // Three handles: the start, the vertex and the end.
            if (arc == selected && overlay != null) {
                canvas.drawCircle(drawArc[0], drawArc[1], handleRadius, overlay);
                canvas.drawCircle(drawArc[2], drawArc[3], handleRadius, overlay);
                canvas.drawCircle(drawArc[4], drawArc[5], handleRadius, overlay);
            }
        }

        // Applied only here, after lines and arcs, so a non-negative size affects just the pin
        // numbers. onDraw passes -1 to leave the paint alone.
        if (textSize >= 0) {
            paintText.setTextSize(textSize);
        }

        // Each pin type is numbered from 1 in list order, separately per type. The number is drawn
        // into a fresh mutable copy of the icon on each draw, so the source icon stays blank.
        if (textIcon != null) {
            paintText.setColor(Color.rgb(0xAE, 0x9F, 0x5C));

            int num = 0;
            for (TextPin pin : measure.texts) {
                float[] rectValues = new float[]{pin.posX, pin.posY};
                matrix.mapPoints(rectValues);
                //color bitmap
                Bitmap bitmap = textIcon.copy(Bitmap.Config.ARGB_8888, true);
                // The icon copy is ARGB_8888 and mutable, as a Canvas needs.
                Canvas tempCanvas = new Canvas(bitmap);
                float textW = paintText.getTextSize();
                float scaleBitmap = (textW / 16f);
                // The number is moved left by density × 7 and up by 4 × textSize / 16. With
                // density 3 and a 48 px text size, that is 21 px and 12 px. Export passes density
                // 0, which removes the horizontal offset.
                tempCanvas.drawText(Integer.toString(++num), (bitmap.getWidth() / 2f) - density * 7, (bitmap.getHeight() / 2f) - scaleBitmap * 4, paintText);

                //compensate for translation
                float midY = rectValues[1] - (bitmap.getHeight() / 2f);
                float midX = rectValues[0] - (bitmap.getWidth() / 2f);
                // Drawn with paintLine, so that paint's current alpha also applies to the pin
                // icon.
                canvas.drawBitmap(bitmap, midX, midY, paintLine);
            }
        }

        // Same numbering and centring as the text pins, using the audio icon.
        if (audioIcon != null) {
            paintText.setColor(Color.rgb(0xAE, 0x9F, 0x5C));
            int num = 0;
            for (AudioPin pin : measure.audios) {
                float[] rectValues = new float[]{pin.posX, pin.posY};
                matrix.mapPoints(rectValues);

                Bitmap bitmap = audioIcon.copy(Bitmap.Config.ARGB_8888, true);
                Canvas tempCanvas = new Canvas(bitmap);
                float textW = paintText.getTextSize();
                float scaleBitmap = (textW / 16f);

                tempCanvas.drawText(Integer.toString(++num), (bitmap.getWidth() / 2f) - density * 7, (bitmap.getHeight() / 2f) - scaleBitmap * 4, paintText);
                float midY = rectValues[1] - (bitmap.getHeight() / 2f);
                float midX = rectValues[0] - (bitmap.getWidth() / 2f);
                canvas.drawBitmap(bitmap, midX, midY, paintLine);
            }
        }

        // Same steps as the other pins, using the video icon and its own horizontal offset.
        if (videoIcon != null) {
            paintText.setColor(Color.rgb(0xAE, 0x9F, 0x5C));
            int num = 0;
            for (VideoPin pin : measure.videos) {
                float[] rectValues = new float[]{pin.posX, pin.posY};
                matrix.mapPoints(rectValues);

                Bitmap bitmap = videoIcon.copy(Bitmap.Config.ARGB_8888, true);
                Canvas tempCanvas = new Canvas(bitmap);
                float textW = paintText.getTextSize();
                float scaleBitmap = (textW / 16f);

                // Video numbers sit density × 8 to the left instead of density × 7.
                tempCanvas.drawText(Integer.toString(++num), (bitmap.getWidth() / 2f) - (density * 8), (bitmap.getHeight() / 2f) - scaleBitmap * 4, paintText);
                float midY = rectValues[1] - (bitmap.getHeight() / 2f);
                float midX = rectValues[0] - (bitmap.getWidth() / 2f);
                canvas.drawBitmap(bitmap, midX, midY, paintLine);

            }
        }
    }

    /**
     * Draws the sketch onto a copy of the original image, with an identity matrix, so sketch
     * coordinates are taken as the image's pixels. There is no selection, no handles and no
     * width-based label scaling, and software clipping is used. Any exception is logged and the
     * bitmap so far, or null, is returned. Running out of memory recycles it and returns null.
     */
    public static Bitmap createMeasureBitmap(Resources resources, Bitmap original, Sketch measure) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();

        float density = resources.getDisplayMetrics().density;

        try {
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            linePaint.setStrokeWidth(3f * density);
            linePaint.setColor(0xFFFFFFFF);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);

            Paint dashedPaint = createDashedPaint(density);
            Paint arrowPaint = getPaintArrow();
            // Line and arc labels use a paint at twice this size, 32 dp. The 16 dp passed to
            // drawMeasure resizes the paint only for the pin numbers.
            float textSize = 16 * density;
            Paint textPaint = createTextPaint(2 * textSize);
            Path arrowPath = createArrowPath(density);
            float handleRadius = 12 * density;

            // RGB_565 has no alpha channel and uses two bytes per pixel, about half the memory of
            // ARGB_8888.
            bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);

            Canvas bitmapCanvas = new Canvas(bitmap);

            // The original is drawn unscaled at the origin, so the sketch drawn next lines up with
            // its pixels.
            bitmapCanvas.drawBitmap(original, 0, 0, null);

            Bitmap textIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_note_text);
            Bitmap audioIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_note_audio);
            Bitmap videoIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_note_video);

            // The density of 0 removes the horizontal shift of the pin numbers in the export.
            drawMeasure(bitmapCanvas, null, measure, matrix, linePaint, dashedPaint,
                    arrowPaint, textPaint, textSize, null, arrowPath, handleRadius,
                    textIcon, audioIcon, videoIcon, null, false, 255, 0, 0, 0f);
        } catch (Exception e) {
            // Returns whatever was drawn before the failure, or null if the bitmap was never
            // created.
            Timber.e("Error drawing bitmap %s", e);
        } catch (OutOfMemoryError error) {
            // The partially drawn bitmap is freed and null is returned.
            if (bitmap != null) bitmap.recycle();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Dashes and gaps are each 8 × scale long, so 24 px at density 3, with a 3 × scale stroke.
     */
    public static Paint createDashedPaint(float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3f * scale);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The 0 is the dash phase, so each arc starts with a dash.
        paint.setPathEffect(new DashPathEffect(new float[]{scale * 8f, scale * 8f}, 0));
        return paint;
    }

    private static Paint getPaintArrow() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(0);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Center alignment makes drawText's x the middle of the text; the arc labels and the pin
     * numbers rely on that.
     */
    public static Paint createTextPaint(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        // Because drawText centres on x, pin numbers are centred before density × 7 shifts them
        // left.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        return paint;
    }

    /**
     * Tip at the origin, base 16 × scale behind it and ±4 × scale across. At density 3 that is 48
     * px long and 24 px wide.
     */
    public static Path createArrowPath(float scale) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(-16f * scale, 4f * scale);
        path.lineTo(-16f * scale, scale * -4f);
        path.lineTo(0, 0);
        return path;
    }

    /**
     * Produces the same numbered text icon as drawMeasure draws for pins on screen. Here
     * scaleBitmap equals the density, so the offsets match density × 7 and 4 × density. The
     * drawable gets its own bitmap copy.
     */
    public static BitmapDrawable createNumberedDrawable(Resources resources, int num) {
        Bitmap bitmapOld = BitmapFactory.decodeResource(resources, R.drawable.ic_note_text);
        Bitmap bitmapOldMarker = bitmapOld.copy(Bitmap.Config.ARGB_8888, true);
        Canvas tempCanvas = new Canvas(bitmapOldMarker);
        float density = resources.getDisplayMetrics().density;
        final float textSize = density * 16f;
        final Paint text = createTextPaint(textSize);
        text.setColor(0xFFAE9F5C);
        float textW = text.getTextSize();
        float scaleBitmap = (textW / 16f);
        // Unlike drawMeasure, the left shift here comes from the text size, so on-screen and list
        // icons agree only when drawMeasure's density equals textSize / 16.
        tempCanvas.drawText(Integer.toString(num), (bitmapOldMarker.getWidth() / 2f) - scaleBitmap * 7, (bitmapOldMarker.getHeight() / 2f) - scaleBitmap * 4, text);

        return new BitmapDrawable(resources, bitmapOldMarker);
    }

    /**
     * The fit is recomputed only when the bounds changed, so plain relayouts keep the user's zoom
     * and the animator.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!changed) return;

        initFitScale();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass. Early passes can see a width of 0, which gives fitScale 1
        // until layout has real sizes.
        initFitScale();
    }

    /**
     * Needs a drawable, because it reads its intrinsic size; initFitScale calls it only when one
     * is set. Only the x scale is read, and it is used for both axes.
     */
    public final void clampMatrix(Matrix matrix) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        final float scale = matrixValues[Matrix.MSCALE_X];
        final float transX = matrixValues[Matrix.MTRANS_X];
        final float transY = matrixValues[Matrix.MTRANS_Y];
        final float contentWidth = getDrawable().getIntrinsicWidth() * scale;
        final float contentHeight = getDrawable().getIntrinsicHeight() * scale;
        // Content narrower than the view is centred. Wider content may not leave a gap: in a 1080
        // px view with 2160 px content, a translation of 100 becomes 0 and -1500 becomes -1080.
        if (getWidth() > contentWidth) {
            matrixValues[Matrix.MTRANS_X] = (getWidth() - contentWidth) / 2f;
        } else if (transX > 0f) {
            matrixValues[Matrix.MTRANS_X] = 0f;
        } else if (transX < getWidth() - contentWidth) {
            matrixValues[Matrix.MTRANS_X] = getWidth() - contentWidth;
        }
        if (getHeight() > contentHeight) {
            matrixValues[Matrix.MTRANS_Y] = (getHeight() - contentHeight) / 2f;
        } else if (transY > 0f) {
            matrixValues[Matrix.MTRANS_Y] = 0f;
        } else if (transY < getHeight() - contentHeight) {
            matrixValues[Matrix.MTRANS_Y] = getHeight() - contentHeight;
        }
        matrix.setValues(matrixValues);
    }

    /**
     * Runs the measuring gesture logic inline, then passes the event to the scale detector and the
     * zoom handler. It returns true when either the measuring logic or the scale detector handled
     * the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false without touching any gesture state, the scale detector or
        // the zoom handler.
        if (isEnabled()) {
            int tapTimeout = GestureHandler.TAP_TIMEOUT;
            int doubleTapTimeout = GestureHandler.DOUBLE_TAP_TIMEOUT;
            GestureHandler detector = this.gestureHandler;
            DispatchHandler dispatcher = detector.dispatcher;
            Handler handler = detector.handler;
            int action = event.getAction();
            float y = event.getY();
            float x = event.getX();
            // The tracker is created on first use and recycled at every up, so each gesture starts
            // with a fresh one.
            if (detector.velocityTracker == null) {
                detector.velocityTracker = VelocityTracker.obtain();
            }
            detector.velocityTracker.addMovement(event);
            // The low byte is the action without the pointer index; the index is taken from the
            // next byte when a pointer goes up.
            int actionMasked = action & 0xff;
            boolean handled;
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                // A pending message 3 means a previous up is still inside its double-tap timeout;
                // it is removed here and re-posted unless a double tap is recognised.
                if (detector.doubleTapListener != null) {
                    boolean hadTapMessage = handler.hasMessages(3);
                    if (hadTapMessage) {
                        handler.removeMessages(3);
                    }
                    // currentDownEvent still holds the previous down at this point, because it is
                    // replaced only further below.
                    MotionEvent currentDown = detector.currentDownEvent;
                    if (currentDown != null) {
                        MotionEvent previousUp = detector.previousUpEvent;
                        // A second down counts only if the last gesture stayed in the bigger tap
                        // region, message 3 was pending, and it comes within DOUBLE_TAP_TIMEOUT of
                        // the previous up.
                        if (previousUp != null && hadTapMessage && detector.alwaysInBiggerTapRegion
                                && event.getEventTime() - previousUp.getEventTime() <= doubleTapTimeout) {
                            int deltaX = (int) currentDown.getX() - (int) event.getX();
                            int deltaY = (int) currentDown.getY() - (int) event.getY();
                            // Squared distance between the previous down and this one, both
                            // truncated to whole pixels, compared with the squared double-tap
                            // slop.
                            if (deltaY * deltaY + deltaX * deltaX < detector.doubleTapSlopSquare) {
                                detector.isDoubleTapping = true;
                            } else {
                                handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                    }
                }
                // The focus point starts at this down; later moves measure scrolling from it.
                detector.lastFocusX = x;
                detector.lastFocusY = y;
                MotionEvent currentDown = detector.currentDownEvent;
                if (currentDown != null) {
                    currentDown.recycle();
                }
                detector.currentDownEvent = MotionEvent.obtain(event);
                detector.alwaysInTapRegion = true;
                detector.alwaysInBiggerTapRegion = true;
                detector.inLongPress = false;
                // Only one long-press message stays pending; it fires at downTime + TAP_TIMEOUT +
                // LONGPRESS_TIMEOUT unless an up or a drag removes it.
                if (detector.isLongpressEnabled) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageAtTime(2, detector.currentDownEvent.getDownTime() + tapTimeout
                            + GestureHandler.LONGPRESS_TIMEOUT);
                }
                // Message 1 fires once TAP_TIMEOUT has passed since the down, unless an up or a
                // drag removes it first.
                handler.sendEmptyMessageAtTime(1, detector.currentDownEvent.getDownTime() + tapTimeout);

                // isTouchDown feeds the magnifier condition in onDraw. dragHandle and lastSelected
                // are cleared so only this gesture can set them.
                MeasureImageView view = (MeasureImageView) dispatcher.target;
                view.isTouchDown = true;
                float slop = view.touchSlop;
                float touchX = event.getX();
                float touchY = event.getY();
                Matrix imageMatrix = view.getImageMatrix();
                Object hookItem = view.selectedObject;
                view.dragHandle = null;
                view.lastSelected = null;
                // With a selection, the touch tries in turn to grab one of its points, to hit one
                // of its segments, or to fall inside its path; failing all three, the selection is
                // cleared.
                if (hookItem != null) {
                    view.dragPoint = null;
                    if (hookItem instanceof Shape) {
                        for (Point2 point : ((Shape) hookItem).getPoints()) {
                            float[] match = {point.posX, point.posY};
                            imageMatrix.mapPoints(match);
                            // The hit area is a square of touchSlop on each axis in view pixels,
                            // and the first matching point wins. At density 3 the slop is 96 px,
                            // so a touch at (500, 500) grabs a point at (580, 420).
                            if (Math.abs(match[0] - touchX) < slop && Math.abs(match[1] - touchY) < slop) {
                                view.dragPoint = point;
                                break;
                            }
                        }
                        // No point was grabbed: the same square test runs over the points
                        // DispatchHandler.getLinePoints returns for a line, or for both legs of an
                        // arc. A hit keeps the selection without a drag point.
                        if (view.dragPoint == null) {
                            boolean isLineView = false;
                            if (view.selectedObject instanceof Line) {
                                ArrayList<Point2> linePoints = DispatchHandler.getLinePoints(
                                        ((Line) view.selectedObject).getStartPoint(),
                                        ((Line) view.selectedObject).getEndPoint());
                                for (Point2 point : linePoints) {
                                    float[] match = {point.posX, point.posY};
                                    imageMatrix.mapPoints(match);
                                    if (Math.abs(match[0] - touchX) < slop && Math.abs(match[1] - touchY) < slop) {
                                        isLineView = true;
                                    }
                                }
                            }
                            if (view.selectedObject instanceof Arc) {
                                ArrayList<Point2> startLegPoints = DispatchHandler.getLinePoints(
                                        ((Arc) view.selectedObject).getStartPoint(),
                                        ((Arc) view.selectedObject).getMiddlePoint());
                                for (Point2 point : startLegPoints) {
                                    float[] match = {point.posX, point.posY};
                                    imageMatrix.mapPoints(match);
                                    if (Math.abs(match[0] - touchX) < slop && Math.abs(match[1] - touchY) < slop) {
                                        isLineView = true;
                                    }
                                }
                                ArrayList<Point2> endLegPoints = DispatchHandler.getLinePoints(
                                        ((Arc) view.selectedObject).getMiddlePoint(),
                                        ((Arc) view.selectedObject).getEndPoint());
                                for (Point2 point : endLegPoints) {
                                    float[] match = {point.posX, point.posY};
                                    imageMatrix.mapPoints(match);
                                    if (Math.abs(match[0] - touchX) < slop && Math.abs(match[1] - touchY) < slop) {
                                        isLineView = true;
                                    }
                                }
                            }
                            // The path is mapped to view pixels and turned into a Region clipped
                            // to the view's bounds. A touch outside it clears the selection.
                            if (!isLineView) {
                                Path path = ((Shape) view.selectedObject).getPath();
                                path.transform(imageMatrix);
                                path.computeBounds(new RectF(), true);
                                // Region.setPath needs a clip region; the path is intersected with
                                // this rectangle.
                                Region region = new Region();
                                region.setPath(path,
                                        new Region(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
                                if (!region.contains((int) touchX, (int) touchY)) {
                                    view.selectedObject = null;
                                }
                            }
                        }
                    }
                }
                // With nothing grabbed and nothing selected, the touch is mapped back through the
                // inverse image matrix into sketch coordinates, truncated to whole units, and a
                // new shape can start there.
                if (view.dragPoint == null && view.selectedObject == null) {
                    float[] converted = {touchX, touchY};
                    Matrix inverse = new Matrix();
                    view.getImageMatrix().invert(inverse);
                    inverse.mapPoints(converted);
                    MeasureMode touchMode = view.mode;
                    if (touchMode == MeasureMode.ADD_LINE_SINGLE_ARROW) {
                        // The float coordinates are truncated through an int cast, so new shapes
                        // always start on whole sketch units.
                        float posX = (int) converted[0];
                        float posY = (int) converted[1];
                        // Both ends start at the touch point. endPoint becomes the drag point, so
                        // the line grows from startPoint as the finger moves. The single-arrow
                        // variant puts its arrow on that dragged end.
                        Point2 startPoint = new Point2(posX, posY);
                        Point2 endPoint = new Point2(posX, posY);
                        Line line = new Line(startPoint, endPoint);
                        line.arrow = ArrowType.LAST;
                        view.measure.lines.add(line);
                        view.selectedObject = line;
                        view.dragPoint = endPoint;
                        view.lastSelected = line;
                        view.dragHandle = endPoint;
                        handled = true;
                    } else if (touchMode == MeasureMode.ADD_LINE_DOUBLE_ARROW) {
                        float posX = (int) converted[0];
                        float posY = (int) converted[1];
                        Point2 startPoint = new Point2(posX, posY);
                        Point2 endPoint = new Point2(posX, posY);
                        Line line = new Line(startPoint, endPoint);
                        view.measure.lines.add(line);
                        view.selectedObject = line;
                        view.dragPoint = endPoint;
                        view.lastSelected = line;
                        view.dragHandle = endPoint;
                        handled = true;
                    } else if (touchMode != MeasureMode.ADD_ARC) {
                        handled = false;
                    } else {
                        float posX = (int) converted[0];
                        float posY = (int) converted[1];
                        Point2 startPoint = new Point2(posX, posY);
                        Point2 middlePoint = new Point2(posX, posY);
                        Point2 endPoint = new Point2(posX, posY);
                        // All three points start at the touch. The vertex is dragged, so the first
                        // leg grows from the start point. The arc gets an empty value, which makes
                        // its text show the measured angle.
                        Arc arc = new Arc(startPoint, middlePoint, endPoint, "", 0xFF0032B8);
                        view.measure.arcs.add(arc);
                        view.selectedObject = arc;
                        view.dragPoint = middlePoint;
                        view.lastSelected = arc;
                        view.dragHandle = middlePoint;
                        // A fresh queue of capacity 10 for each new arc.
                        view.arcPoints = new ArrayBlockingQueue<>(10);
                        handled = true;
                    }
                } else {
                    // A grabbed point or a kept selection counts as handled.
                    handled = true;
                }
            } else if (actionMasked == MotionEvent.ACTION_UP) {
                // A copy is kept as previousUpEvent, because the framework reuses the event object
                // once this call returns.
                MotionEvent upEvent = MotionEvent.obtain(event);
                MeasureImageView view = (MeasureImageView) dispatcher.target;
                view.isTouchDown = false;
                MeasureMode touchMode = view.mode;
                // In the drawing modes, a shape created on this gesture is checked. Shapes that
                // are too short are removed, and a surviving one goes to the listener's
                // editObject.
                if (touchMode != MeasureMode.PANZOOM) {
                    // arc correction if too short or start and end on the same spot
                    if (touchMode == MeasureMode.ADD_ARC) {
                        Object last = view.lastSelected;
                        if (last instanceof Arc) {
                            Arc arc = (Arc) last;
                            // An arc whose first leg is under 10 sketch units is removed. An arc
                            // whose start and end meet gets its end placed at half the leg length,
                            // 90° below the leg's angle: with start (0, 0), vertex (100, 0) and an
                            // angle of 0, the end becomes (100, -50).
                            if (new Line(arc.getStartPoint(), arc.getMiddlePoint()).getLength() < 10) {
                                view.measure.removePin(view.lastSelected);
                                view.lastSelected = null;
                            } else {
                                Point2 startPoint = arc.getStartPoint();
                                Point2 endPoint = arc.getEndPoint();
                                // Start and end points must match exactly for this placement.
                                if (startPoint.posX == endPoint.posX && startPoint.posY == endPoint.posY) {
                                    Line line = new Line(arc.getStartPoint(), arc.getMiddlePoint());
                                    final float radians = (float) ((line.getAngle() - 90) * Math.PI / 180);
                                    final float length = line.getLength() / 2;
                                    Point2 middle = arc.getMiddlePoint();
                                    Point2 end = arc.getEndPoint();
                                    end.posX = (float) Math.cos(radians) * length + middle.posX;
                                    end.posY = (float) Math.sin(radians) * length + middle.posY;
                                }
                            }
                        }
                    }
                    // line correction if too short
                    MeasureMode lineMode = view.mode;
                    // A new line shorter than 10 sketch units is removed, so a tap in a line mode
                    // leaves nothing behind.
                    if (lineMode == MeasureMode.ADD_LINE_SINGLE_ARROW || lineMode == MeasureMode.ADD_LINE_DOUBLE_ARROW) {
                        Object last = view.lastSelected;
                        if (last instanceof Line && ((Line) last).getLength() < 10) {
                            view.measure.removePin(view.lastSelected);
                            view.lastSelected = null;
                        }
                    }
                    MeasureMode editMode = view.mode;
                    // The surviving new shape is handed to editObject. The selection and drag
                    // point are cleared only when a listener exists.
                    if (editMode == MeasureMode.ADD_LINE_SINGLE_ARROW || editMode == MeasureMode.ADD_LINE_DOUBLE_ARROW
                            || editMode == MeasureMode.ADD_ARC) {
                        Object last = view.lastSelected;
                        if (last != null) {
                            MeasureListener measureListener = view.listener;
                            if (measureListener != null) {
                                ((ImageDetails) measureListener).editObject(last);
                                view.dragPoint = null;
                                view.selectedObject = null;
                            }
                        }
                    }
                } else if (view.lastSelected != null) {
                    // In PANZOOM, a lastSelected left from this gesture is dropped and the
                    // listener shows no selection.
                    view.lastSelected = null;
                    MeasureListener measureListener = view.listener;
                    if (measureListener != null) {
                        ((ImageDetails) measureListener).showSelection(null);
                    }
                }
                view.invalidate();
                // Ups that end a double tap or a long press are not treated as taps. The long
                // press also drops the pending message 3.
                if (detector.isDoubleTapping) {
                    handled = false;
                } else if (detector.inLongPress) {
                    handler.removeMessages(3);
                    handled = false;
                    detector.inLongPress = false;
                } else if (detector.alwaysInTapRegion) {
                    float upX = event.getX();
                    float upY = event.getY();
                    MeasureImageView tapView = (MeasureImageView) dispatcher.target;
                    // The magnifier centre follows the tap, and the dispatcher's hit test decides
                    // whether the tap is handled.
                    tapView.zoomCenterX = upX;
                    tapView.zoomCenterY = upY;
                    tapView.isTouchDown = false;
                    // findHitObject's result becomes the handled flag for this tap.
                    handled = dispatcher.findHitObject(upX, upY);
                    addPin:
                    {
                        // A tap on empty space in a pin mode creates a pin at whole sketch units,
                        // makes it the selection and drag point, and opens it for editing. The
                        // break then skips the selection reporting below.
                        if (tapView.selectedObject == null) {
                            float[] converted = {upX, upY};
                            Matrix inverse = new Matrix();
                            tapView.getImageMatrix().invert(inverse);
                            inverse.mapPoints(converted);
                            MeasureMode pinMode = tapView.mode;
                            if (pinMode == MeasureMode.ADD_TEXT) {
                                // Text pins start with null text.
                                TextPin pin = new TextPin((int) converted[0], (int) converted[1], null);
                                tapView.measure.texts.add(pin);
                                tapView.selectedObject = pin;
                                tapView.dragPoint = pin;
                                tapView.lastSelected = pin;
                                tapView.dragHandle = pin;
                                tapView.invalidate();
                                MeasureListener measureListener = tapView.listener;
                                if (measureListener != null) {
                                    Object last = tapView.lastSelected;
                                    if (last != null) {
                                        ((ImageDetails) measureListener).editObject(last);
                                    }
                                }
                                handled = true;
                                break addPin;
                            }
                            // Same steps as for text pins, with audio pins.
                            if (pinMode == MeasureMode.ADD_AUDIO) {
                                AudioPin pin = new AudioPin((int) converted[0], (int) converted[1]);
                                tapView.measure.audios.add(pin);
                                tapView.selectedObject = pin;
                                tapView.dragPoint = pin;
                                tapView.lastSelected = pin;
                                tapView.dragHandle = pin;
                                tapView.invalidate();
                                MeasureListener measureListener = tapView.listener;
                                if (measureListener != null) {
                                    Object last = tapView.lastSelected;
                                    if (last != null) {
                                        ((ImageDetails) measureListener).editObject(last);
                                    }
                                }
                                handled = true;
                                break addPin;
                            }
                            if (pinMode == MeasureMode.ADD_VIDEO) {
                                VideoPin pin = new VideoPin((int) converted[0], (int) converted[1]);
                                tapView.measure.videos.add(pin);
                                tapView.selectedObject = pin;
                                tapView.dragPoint = pin;
                                tapView.lastSelected = pin;
                                tapView.dragHandle = pin;
                                tapView.invalidate();
                                MeasureListener measureListener = tapView.listener;
                                if (measureListener != null) {
                                    Object last = tapView.lastSelected;
                                    if (last != null) {
                                        ((ImageDetails) measureListener).editObject(last);
                                    }
                                }
                                handled = true;
                                break addPin;
                            }
                        }
                        // The tap's selection, possibly null, is reported. An object that differs
                        // from lastSelected is set up for editing.
                        MeasureListener measureListener = tapView.listener;
                        if (measureListener != null) {
                            ((ImageDetails) measureListener).showSelection(tapView.selectedObject);
                            Object hit = tapView.selectedObject;
                            // lastSelected is cleared on every down, so this holds for any hit
                            // object except one created during this gesture.
                            if (hit != null && hit != tapView.lastSelected) {
                                ImageDetails details = (ImageDetails) tapView.listener;
                                if (hit instanceof Line) {
                                    details.showMainMenu(details.editMenu);
                                    details.lineUnitButton.setVisibility(View.VISIBLE);
                                    // Each object gets one copy in originalObjects, with copied
                                    // points, so later drags do not change the copy.
                                    if (!ImageDetails.containsObject(hit, details.originalObjects)) {
                                        Line line = (Line) hit;
                                        details.originalObjects.add(new Line(
                                                new Point2(line.getStartPoint().posX, line.getStartPoint().posY),
                                                new Point2(line.getEndPoint().posX, line.getEndPoint().posY),
                                                line.value, line.unit, line.arrow, line.color, line.identityHash));
                                    }
                                } else if (hit instanceof Arc) {
                                    details.showMainMenu(details.editMenu);
                                    details.lineUnitButton.setVisibility(View.GONE);
                                    if (!ImageDetails.containsObject(hit, details.originalObjects)) {
                                        Arc arc = (Arc) hit;
                                        details.originalObjects.add(new Arc(
                                                new Point2(arc.getStartPoint().posX, arc.getStartPoint().posY),
                                                new Point2(arc.getMiddlePoint().posX, arc.getMiddlePoint().posY),
                                                new Point2(arc.getEndPoint().posX, arc.getEndPoint().posY),
                                                arc.value, arc.color, arc.identityHash));
                                    }
                                } else if (hit instanceof Annotation) {
                                    details.resetMenus();
                                    details.lineUnitButton.setVisibility(View.GONE);
                                    if (hit instanceof TextPin) {
                                        if (!ImageDetails.containsObject(hit, details.originalObjects)) {
                                            TextPin pin = (TextPin) hit;
                                            details.originalObjects.add(new TextPin(pin.posX, pin.posY, pin.text, pin.id));
                                        }
                                        details.showTextPin((TextPin) hit, true);
                                    } else if (hit instanceof AudioPin) {
                                        if (!ImageDetails.containsObject(hit, details.originalObjects)) {
                                            AudioPin pin = (AudioPin) hit;
                                            details.originalObjects.add(new AudioPin(pin.posX, pin.posY, pin.uri, pin.id));
                                        }
                                        AudioPin audioPin = (AudioPin) hit;
                                        details.pendingPin = audioPin;
                                        // Audio and video pins open their overview screens with
                                        // request codes 6 and 5, and the pin is kept in pendingPin
                                        // for the result.
                                        details.startActivityForResult(new Intent(details, PinAudioOverview.class)
                                                .putExtra("EXTRA_RECORD_URI_STRING", audioPin.uri), 6);
                                    } else if (hit instanceof VideoPin) {
                                        if (!ImageDetails.containsObject(hit, details.originalObjects)) {
                                            VideoPin pin = (VideoPin) hit;
                                            details.originalObjects.add(new VideoPin(pin.posX, pin.posY, pin.uri, pin.id));
                                        }
                                        VideoPin videoPin = (VideoPin) hit;
                                        details.pendingPin = videoPin;
                                        details.startActivityForResult(new Intent(details, PinVideoOverview.class)
                                                .putExtra("EXTRA_VIDEO_PATH", videoPin.uri), 5);
                                    }
                                }
                                // The hit object joins editedObjects at most once, the details
                                // screen is marked as edited, and its options menu is rebuilt.
                                ArrayList editedList = details.editedObjects;
                                if (editedList != null && !ImageDetails.containsObject(hit, editedList)) {
                                    details.editedObjects.add(hit);
                                }
                                details.hasEdits = true;
                                details.invalidateOptionsMenu();
                            }
                        }
                        tapView.invalidate();
                    }
                } else {
                    // The gesture was a drag. The velocity is computed in pixels per second,
                    // capped at maximumFlingVelocity, and the up is reported as not handled.
                    VelocityTracker tracker = detector.velocityTracker;
                    tracker.computeCurrentVelocity(1000, detector.maximumFlingVelocity);
                    float yVelocity = tracker.getYVelocity();
                    float xVelocity = tracker.getXVelocity();
                    if (!(Math.abs(yVelocity) > detector.minimumFlingVelocity)) {
                        Math.abs(xVelocity);
                    }
                    handled = false;
                }
                // Runs for every up: the previous up is replaced, the tracker is freed, and the
                // tap and long-press messages are removed, so nothing from this gesture fires
                // later.
                MotionEvent previousUp = detector.previousUpEvent;
                if (previousUp != null) {
                    previousUp.recycle();
                }
                detector.previousUpEvent = upEvent;
                // Set to null so the next event obtains a new tracker.
                detector.velocityTracker.recycle();
                detector.velocityTracker = null;
                detector.isDoubleTapping = false;
                handler.removeMessages(1);
                handler.removeMessages(2);
            } else if (actionMasked != MotionEvent.ACTION_MOVE) {
                // A cancel always resets the detector. A second finger going down resets it only
                // when multitouch is ignored.
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                        if (actionMasked == MotionEvent.ACTION_POINTER_UP && detector.ignoreMultitouch
                                && event.getPointerCount() == 2) {
                            // continue with the pointer that stays down
                            int index;
                            // If pointer index 0 went up, tracking continues with index 1, and the
                            // other way round.
                            if ((0xff00 & action) >> 8 == 0) {
                                index = 1;
                            } else {
                                index = 0;
                            }
                            detector.lastFocusX = event.getX(index);
                            detector.lastFocusY = event.getY(index);
                            // The tracker restarts, so the lifted finger's movement is not mixed
                            // into the remaining finger's velocity.
                            detector.velocityTracker.recycle();
                            detector.velocityTracker = VelocityTracker.obtain();
                        }
                    } else if (detector.ignoreMultitouch) {
                        detector.cancel();
                    }
                } else {
                    detector.cancel();
                }
                handled = false;
            } else if (!detector.ignoreMultitouch || event.getPointerCount() <= 1) {
                // Moves are handled with one pointer, or with several when multitouch is not
                // ignored. Scroll values are the last focus minus the current position, so a
                // finger moving left gives a positive scrollX.
                float scrollX = detector.lastFocusX - x;
                float scrollY = detector.lastFocusY - y;
                if (!detector.isDoubleTapping) {
                    // Until the finger leaves the tap region, a move counts only once its squared
                    // distance from the down exceeds touchSlopSquare. It then starts the drag and
                    // removes the tap, long-press and double-tap messages.
                    if (detector.alwaysInTapRegion) {
                        int deltaX = (int) (x - detector.currentDownEvent.getX());
                        int deltaY = (int) (y - detector.currentDownEvent.getY());
                        int distance = deltaY * deltaY + deltaX * deltaX;
                        if (distance > detector.touchSlopSquare) {
                            handled = dispatcher.onTouchDrag(event, scrollX, scrollY);
                            detector.lastFocusX = x;
                            detector.lastFocusY = y;
                            detector.alwaysInTapRegion = false;
                            handler.removeMessages(3);
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                        } else {
                            handled = false;
                        }
                        // Moving past the larger slop stops this gesture from pairing with a later
                        // tap as a double tap.
                        if (distance > detector.doubleTapTouchSlopSquare) {
                            detector.alwaysInBiggerTapRegion = false;
                        }
                    } else if (!(Math.abs(scrollX) >= 1.0F) && !(Math.abs(scrollY) >= 1.0F)) {
                        // Moves under 1 px on both axes are skipped, and the focus is not updated,
                        // so small steps add up: going from 100 to 100.4 to 100.8 is skipped until
                        // 101.1 gives a scrollX of -1.1.
                        handled = false;
                    } else {
                        // The drag is forwarded, and the focus moves only now, so the next scroll
                        // is measured from here.
                        handled = dispatcher.onTouchDrag(event, scrollX, scrollY);
                        detector.lastFocusX = x;
                        detector.lastFocusY = y;
                    }
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
            // The scale detector sees every enabled event, whether or not the measuring logic
            // handled it.
            boolean scaleHandled = scaleDetector.onTouchEvent(event);
            boolean noSelection = selectedObject == null;
            ZoomTouchHandler zoomHandler = this.touchListener;
            // Panning is enabled only while nothing is selected, and is set anew before each event
            // reaches the zoom handler.
            zoomHandler.enablePan = noSelection;
            zoomHandler.onTouch(this, event);
            // The zoom handler's own result is not used; the event counts as consumed only if
            // measuring or scaling handled it.
            if (handled || scaleHandled) {
                return true;
            }
        }
        return false;
    }
}
