/*
 * Gathers static helpers used across the app and declares abstract members that subclasses
 * implement. The spline factory l returns ConstantSpline, CubicSpline or LinearSpline as instances
 * of this type. The helpers convert dimensions, read themed attributes, build report folder paths,
 * parse HTTP status lines and TLS sessions, bridge coroutine continuations, release resources of
 * several kinds, and pick or load fonts. The static helpers keep no state of their own. q and t
 * both build on F, and c relies on rethrow to pass failures through unchanged.
 */
package com.bumptech.glide;

import androidx.core.content.ContextCompat;
import storage.StorageUtils;

import folders.ReportFolders;

import app.adapters.FragmentTransactions;
import adapters.ViewTransformer;

import checks.FunctionChecks;
import checks.Intrinsics;

import collection.FloatPacker;

import common.FamilyEntry;
import common.StatusLine;

import config.Config;
import config.ConfigImpl;
import config.Unconfined;

import content.PermissionRequester;

import continuation.ContinuationImpl;
import continuation.ContinuationWithContextImpl;

import core.CertificateChain;

import coroutine.Continuation;
import coroutine.CoroutineContext;
import coroutine.EmptyContext;

import fonts.FontInfo;

import functions.Cleanable;
import functions.FragmentHost;

import geometry.Offsets;

import http.CipherSuite;
import http.Handshake;
import http.HttpProtocol;
import http.TlsVersion;


import pool.PoolBuffer;

import resource.Resource;

import app.coroutine.SuspendContinuationWithContext;
import app.coroutine.SuspendStartContinuation;

import reveal.RevealEvaluator;
import reveal.RevealInfo;
import reveal.RevealProperty;
import reveal.RevealView;

import segments.SegmentList;

import shapes.PathSegment;
import shapes.PathShape;

import spline.ConstantSpline;
import spline.CubicSpline;
import spline.LinearSpline;

import status.ExportStatus;

import strings.StringUtils;

import util.Strings;

import app.threads.SocketUtil;

import util.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.TintTypedArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R$styleable;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public abstract class e_2 {
    public e_2() {
        new ConcurrentHashMap<>();
    }

    /**
     * Treats value as density-independent pixels (unit 1 is COMPLEX_UNIT_DIP) and truncates the
     * pixel result toward zero, so 10 at density 2.75 gives 27.
     */
    public static int A(Resources resources, int value) {
        return (int) TypedValue.applyDimension(1, value, resources.getDisplayMetrics());
    }

    /**
     * Returns the last element of the arithmetic progression from start toward end with the given
     * step, using floor-style modulo so that negative inputs work. When the progression is empty
     * (start >= end for a positive step, start <= end for a negative one), end itself is returned,
     * and a step of zero throws.
     */
    public static final int E(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Java % keeps the sign of the dividend, so a negative remainder is shifted up by
                // step to land in [0, step).
                int endMod = end % step;
                if (endMod < 0) {
                    endMod += step;
                }
                int startMod = start % step;
                // difference is how far end lies past the last reachable element; for start 0, end
                // 10, step 3 this gives endMod 1, startMod 0, difference 1 and result 9 (0, 3, 6,
                // 9).
                int difference = ((endMod - (startMod < 0 ? startMod + step : startMod)) % step);
                if (difference < 0) {
                    difference += step;
                }
                return end - difference;
            }
        } else {
            if (step == 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                // Mirror case for a descending progression; for start 10, end 0, step -3 this
                // gives negatedStep 3, startMod 1, endMod 0, difference 1 and result 1 (10, 7, 4,
                // 1).
                int negatedStep = -step;
                int startMod = start % negatedStep;
                if (startMod < 0) {
                    startMod += negatedStep;
                }
                int endMod = end % negatedStep;
                int difference = ((startMod - (endMod < 0 ? endMod + negatedStep : endMod)) % negatedStep);
                if (difference < 0) {
                    difference += negatedStep;
                }
                return difference + end;
            }
        }
        return end;
    }

    /**
     * Returns the legacy report folder path and makes sure it holds a .nomedia file so the Android
     * media scanner skips its contents. An IOException is only printed and the path is still
     * returned, so callers cannot tell whether the marker exists.
     */
    public static String F(Context context) {
        StringBuilder builder = new StringBuilder().append(StorageUtils.getBaseFolder(context));
        String separator = File.separator;
        String rapportFolder = FragmentTransactions.joinPath(builder, separator, "Rapport");
        File file = new File(FloodlightUtils.concat(rapportFolder, separator, ".nomedia"));
        if (!file.exists()) {
            try {
                // Parent directories are created first because createNewFile fails when the folder
                // is missing.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                return rapportFolder;
            } catch (IOException e) {
                e.printStackTrace();
                return rapportFolder;
            }
        }
        return rapportFolder;
    }

    /**
     * Reads the line height of a text appearance style in pixels, preferring the Material
     * lineHeight attribute and falling back to android:lineHeight. Returns 0 when textAppearance
     * is 0 or neither attribute is set.
     */
    public static int K(Context context, int textAppearance) {
        if (textAppearance != 0) {
            TypedArray typedArray = context.obtainStyledAttributes(textAppearance, R$styleable.MaterialTextAppearance);
            TypedValue typedValue = new TypedValue();
            boolean hasLineHeight = typedArray.getValue(R$styleable.MaterialTextAppearance_lineHeight, typedValue);
            boolean found = !hasLineHeight
                    ? typedArray.getValue(R$styleable.MaterialTextAppearance_android_lineHeight, typedValue)
                    : hasLineHeight;
            // The array can be recycled here because only the separately held TypedValue is used
            // afterwards.
            typedArray.recycle();
            if (found) {
                // Unit 2 is COMPLEX_UNIT_SP; such values are multiplied by the display density and
                // rounded, e.g. 20sp at density 2 gives 40, while every other unit goes through
                // complexToDimensionPixelSize.
                if (typedValue.getComplexUnit() == 2) {
                    return Math.round(TypedValue.complexToFloat(typedValue.data)
                            * context.getResources().getDisplayMetrics().density);
                }
                return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    /**
     * Returns the intercepted form of a continuation when it is a ContinuationWithContextImpl that
     * provides one, and otherwise the continuation unchanged, so the result is never null.
     */
    public static Continuation M(Continuation continuation) {
        ContinuationWithContextImpl continuationImpl;
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        if (continuation instanceof ContinuationWithContextImpl) {
            continuationImpl = (ContinuationWithContextImpl) continuation;
        } else {
            continuationImpl = null;
        }
        if (continuationImpl == null) {
            return continuation;
        }
        Continuation<Object> continuationIntercepted = continuationImpl.intercepted();
        if (continuationIntercepted == null) {
            return continuation;
        }
        return continuationIntercepted;
    }

    /**
     * True when the user font scale is at least 1.3, e.g. 1.3 or 2.0 but not 1.15.
     */
    public static boolean P(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Builds a ConfigImpl holding the given cleanable and using the Unconfined coroutine context.
     */
    public static Config S(Cleanable cleanable) {
        Unconfined unconfined = Unconfined.INSTANCE;
        ConfigImpl config = new ConfigImpl();
        config.cleanable = cleanable;
        config.coroutineContext = unconfined;
        return config;
    }

    /**
     * Parses a status line of the form "HTTP/1.x CODE MESSAGE" or "ICY CODE MESSAGE" into
     * protocol, three-digit code and message; any other shape raises ProtocolException. ICY lines
     * are reported as HTTP_1_0.
     */
    public static StatusLine T(String statusLine) throws ProtocolException {
        Intrinsics.checkNotNullParameter(statusLine, "statusLine");
        boolean isHttp1 = StringUtils.startsWith(statusLine, "HTTP/1.", false);
        HttpProtocol protocol = HttpProtocol.HTTP_1_0;
        int codeStart;
        if (isHttp1) {
            int length = statusLine.length();
            // For HTTP/1.x the code starts at index 9, just after the space that must sit at index
            // 8.
            codeStart = 9;
            if (length < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Subtracting 48 turns the ASCII digit after "HTTP/1." into its number; only 0 and 1
            // are accepted.
            int minorVersion = statusLine.charAt(7) - 48;
            if (minorVersion != 0) {
                if (minorVersion != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                protocol = HttpProtocol.HTTP_1_1;
            }
        } else {
            if (!StringUtils.startsWith(statusLine, "ICY ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            codeStart = 4;
        }
        int length = statusLine.length();
        // codeEnd is exclusive, so exactly three characters form the code; "HTTP/1.1 200 OK" gives
        // codeStart 9, codeEnd 12 and code 200.
        int codeEnd = codeStart + 3;
        if (length < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int code;
        try {
            String codeText = statusLine.substring(codeStart, codeEnd);
            Intrinsics.checkNotNullExpressionValue(codeText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            code = Integer.parseInt(codeText);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        String message;
        // Text after the code must begin with a space and the message starts one past it, so
        // "HTTP/1.1 200 OK" yields "OK", while "ICY 200" with nothing after the code yields an
        // empty message.
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            message = statusLine.substring(codeStart + 4);
            Intrinsics.checkNotNullExpressionValue(message, "this as java.lang.String).substring(startIndex)");
        } else {
            message = "";
        }
        return new StatusLine(protocol, code, message);
    }

    /**
     * Returns a new PathShape whose reference point and segments are all mapped through matrix
     * with one shared transformer.
     */
    public static final PathShape Y(PathShape pathShape, Matrix matrix) {
        Intrinsics.checkNotNullParameter(pathShape, "<this>");
        float[] array = new float[2];
        ViewTransformer transformer = new ViewTransformer(array, matrix, 25, false);
        // The point (actualName, actualPrice) is packed into one long, transformed, and unpacked
        // again below for the new shape.
        long transformOffset = Offsets.transformOffset(FloatPacker.pack(pathShape.actualName, pathShape.actualPrice), transformer);
        SegmentList segmentListCreate = f.o();
        List segments = pathShape.editQuantity;
        int size = segments.size();
        // Segments are transformed in list order, so the result keeps their sequence.
        for (int index = 0; index < size; index++) {
            segmentListCreate.add(((PathSegment) segments.get(index)).transform(transformer));
        }
        SegmentList immutableList = f.a(segmentListCreate);
        float unpackX = Offsets.unpackX(transformOffset);
        float unpackY = Offsets.unpackY(transformOffset);
        return new PathShape(immutableList, unpackX, unpackY);
    }

    /**
     * Releases resource according to its runtime type, and null is ignored. When cause is given,
     * closing goes through FloodlightUtils.closeResource, and a failure there is handed to d_2.b
     * together with cause instead of being thrown.
     */
    public static final void c(Resource resource, Throwable cause) {
        try {
            if (resource != null) {
                if (cause != null) {
                    try {
                        FloodlightUtils.closeResource(resource);
                        return;
                    } catch (Throwable closeError) {
                        d_2.b(cause, closeError);
                        return;
                    }
                }
                if (resource instanceof AutoCloseable) {
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) resource;
                    // The common ForkJoinPool is left running because it is shared by the whole
                    // process.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            // Waits in one-day slices until the executor terminates. The first
                            // interrupt switches to shutdownNow and later ones are swallowed, and
                            // the thread's interrupt flag is restored once waiting ends.
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException ignored) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    // Any type not matched above is rejected with IllegalArgumentException.
                    if (!((Object) resource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) (Object) resource).release();
                }
            }
        } catch (Throwable thrown) {
            // Every throwable from the closing steps leaves through rethrow, so checked exceptions
            // propagate unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes the suspending function fragmentHost with receiver obj and a continuation wrapping
     * the caller's one, and returns whatever the invocation returns.
     */
    public static Object c0(FragmentHost fragmentHost, Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(fragmentHost, "<this>");
        CoroutineContext context = continuation.getContext();
        ContinuationImpl suspendStartContinuation;
        // An empty context gets a SuspendStartContinuation, and any other context is passed along
        // to SuspendContinuationWithContext.
        if (context == EmptyContext.INSTANCE) {
            suspendStartContinuation = new SuspendStartContinuation(continuation);
            if (continuation.getContext() != EmptyContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        } else {
            suspendStartContinuation = new SuspendContinuationWithContext(continuation, context);
        }
        // The arity check runs before invoke, so a function that does not take two arguments fails
        // before anything starts.
        FunctionChecks.checkFunctionArity(2, fragmentHost);
        return fragmentHost.invoke(obj, suspendStartContinuation);
    }

    /**
     * Accepts toIndex equal to size, so an exclusive end index of 5 passes for size 5 while 6
     * throws.
     */
    public static final void d(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Builds an animator set that runs the reveal property animation toward the target circle
     * together with the platform circular reveal, which grows or shrinks from the view's current
     * radius to endRadius.
     */
    public static AnimatorSet e(RevealView circularRevealView, float centerX, float centerY, float endRadius) {
        ObjectAnimator objectAnimatorOfObject = ObjectAnimator.ofObject(circularRevealView, RevealProperty.PROPERTY, RevealEvaluator.EVALUATOR, new RevealInfo(centerX, centerY, endRadius));
        RevealInfo revealInfo = circularRevealView.getRevealInfo();
        // The current RevealInfo supplies the start radius, so the caller must set one before
        // calling.
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        float startRadius = revealInfo.radius;
        // The platform animator takes integer centers, so centerX and centerY are truncated, e.g.
        // 10.7 becomes 10.
        Animator animatorCreateCircularReveal = ViewAnimationUtils.createCircularReveal((View) circularRevealView, (int) centerX, (int) centerY, startRadius, endRadius);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOfObject, animatorCreateCircularReveal);
        return animatorSet;
    }

    /**
     * Builds a Handshake from an SSLSession holding the negotiated TLS version, cipher suite,
     * local certificates and peer certificates.
     */
    public static Handshake k(SSLSession session) throws IOException {
        List<Certificate> peerCertificateList;
        List<Certificate> list = ExportStatus.emptyList;
        String cipherSuite = session.getCipherSuite();
        if (cipherSuite == null) {
            throw new IllegalStateException("cipherSuite == null");
        }
        // Sessions on the null cipher suites, or whose protocol is "NONE", are rejected with
        // IOException.
        if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
            throw new IOException("cipherSuite == ".concat(cipherSuite));
        }
        CipherSuite parsedCipherSuite = CipherSuite.Companion.forJavaName(cipherSuite);
        String protocol = session.getProtocol();
        if (protocol == null) {
            throw new IllegalStateException("tlsVersion == null");
        }
        if ("NONE".equals(protocol)) {
            throw new IOException("tlsVersion == NONE");
        }
        TlsVersion tlsVersion = AppUtils.parseTlsVersion(protocol);
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            // The certificate arrays are copied with Arrays.copyOf before conversion, so the
            // Handshake does not share the session's arrays.
            peerCertificateList = peerCertificates != null ? SocketUtil.toImmutableList(Arrays.copyOf(peerCertificates, peerCertificates.length)) : list;
        } catch (SSLPeerUnverifiedException ignored) {
            peerCertificateList = list;
        }
        Certificate[] localCertificates = session.getLocalCertificates();
        return new Handshake(tlsVersion, parsedCipherSuite, localCertificates != null ? SocketUtil.toImmutableList(Arrays.copyOf(localCertificates, localCertificates.length)) : list, new CertificateChain(1, peerCertificateList));
    }

    /**
     * Chooses a spline from type: 0 gives ConstantSpline, 2 gives LinearSpline, and any other
     * value gives CubicSpline. A single sample time always forces type 2, so l(0, {t}, v) returns
     * a LinearSpline.
     */
    public static e_2 l(int type, double[] times, double[][] values) {
        if (times.length == 1) {
            type = 2;
        }
        if (type == 0) {
            return new ConstantSpline(times, values);
        }
        if (type != 2) {
            // The cubic spline keeps times and values and gets a slopes array with one entry per
            // column of values[0], so values must not be empty.
            CubicSpline cubicSpline = new CubicSpline();
            int length = values[0].length;
            cubicSpline.slopes = new double[length];
            cubicSpline.times = times;
            cubicSpline.values = values;
            if (length > 2) {
                double previous = 0.0d;
                for (int index = 0; index < times.length; index++) {
                    double current = values[index][0];
                    if (index > 0) {
                        Math.hypot(current - previous, current - previous);
                    }
                    previous = current;
                }
            }
            return cubicSpline;
        }
        // The linear case stores only the first time and its value row.
        double time = times[0];
        double[] firstValues = values[0];
        LinearSpline linearSpline = new LinearSpline();
        linearSpline.value = time;
        linearSpline.values = firstValues;
        return linearSpline;
    }

    /**
     * Resolves a color state list attribute, preferring the result of
     * PermissionRequester.getColorStateList for its resource id. Falls back to the array's own
     * value when the attribute is absent, its resource id is 0, or that call returns null.
     */
    public static ColorStateList m(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
            return typedArray.getColorStateList(index);
        }
        ColorStateList colorStateList = PermissionRequester.getColorStateList(context, resourceId);
        return colorStateList != null ? colorStateList : typedArray.getColorStateList(index);
    }

    /**
     * Same resolution as m, but reading from a TintTypedArray.
     */
    public static ColorStateList n(Context context, TintTypedArray tintTypedArray, int index) {
        int resourceId;
        if (!tintTypedArray.hasValue(index) || (resourceId = tintTypedArray.getResourceId(index, 0)) == 0) {
            return tintTypedArray.getColorStateList(index);
        }
        ColorStateList colorStateList = PermissionRequester.getColorStateList(context, resourceId);
        return colorStateList != null ? colorStateList : tintTypedArray.getColorStateList(index);
    }

    /**
     * Reads a dimension attribute in pixels, or returns defaultValue when it is not set.
     */
    public static int p(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the current theme
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            // For TYPE_ATTRIBUTE (type 2), data holds the referenced attribute id. That id is
            // looked up in a one-entry theme array, defaultValue applies if the theme lacks it,
            // and the array is recycled before returning.
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            typedArrayObtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Returns the report sheet folder for report type 4 without creating it. The path lies under
     * the legacy folder from F unless the flag from f.C or the migration preference is set. In
     * that case it lies under the app's external files directory and the
     * scoped_report_sheet_folder string. In the legacy branch, calling F also creates its .nomedia
     * marker.
     */
    public static String q(RapportBaseActivity rapportBaseActivity) {
        String path;
        boolean scopedStorageEnabled = f.C(rapportBaseActivity, "SCOPED_STORAGE_ENABLED", false);
        boolean migrated = rapportBaseActivity.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);
        if (!scopedStorageEnabled && !migrated) {
            path = F(rapportBaseActivity) + File.separator + ReportFolders.getFolderName(4);
        } else {
            path = rapportBaseActivity.getExternalFilesDir(null) + File.separator + rapportBaseActivity.getString(R.string.scoped_report_sheet_folder) + File.separator + ReportFolders.getFolderName(4);
        }
        return path;
    }

    /**
     * Drawable counterpart of m: the resource id is loaded with ContextCompat.getDrawable, falling
     * back to the array's own drawable when the attribute is absent, its id is 0, or loading
     * returns null.
     */
    public static Drawable r(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
            return typedArray.getDrawable(index);
        }
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        return drawable != null ? drawable : typedArray.getDrawable(index);
    }

    /**
     * Returns the full path of fileName inside the folder for reportType. Legacy or scoped storage
     * is chosen by the same rule as q, and the folder is created when it does not exist.
     */
    public static String t(Context context, int reportType, String fileName) {
        String rapportFolder;
        boolean scopedStorageEnabled = f.C(context, "SCOPED_STORAGE_ENABLED", false);
        boolean migrated = context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);
        if (!scopedStorageEnabled && !migrated) {
            rapportFolder = F(context) + File.separator + ReportFolders.getFolderName(reportType);
        } else {
            rapportFolder = context.getExternalFilesDir(null) + File.separator + context.getString(R.string.scoped_report_sheet_folder) + File.separator + ReportFolders.getFolderName(reportType);
        }
        File file = new File(rapportFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The folder path is normalized before fileName is appended with the platform separator.
        return FragmentTransactions.joinPath(Strings.normalizePath(rapportFolder), File.separator, fileName);
    }

    /**
     * Throws unconditionally, so calling this on an instance that does not override it fails with
     * IllegalStateException.
     */
    public Typeface h(int style, Context context, List list) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Loads a Typeface from resource id by way of a temporary file from f.t. Returns null when no
     * file is available, when f.m returns false, or when a RuntimeException occurs. The file is
     * deleted on every path, including when another Throwable is rethrown.
     */
    public Typeface i(Context context, Resources resources, int id, String path, int style) {
        File tempFontFile = f.t(context);
        if (tempFontFile == null) {
            return null;
        }
        Typeface typefaceCreateFromFile = null;
        try {
            if (f.m(tempFontFile, resources, id)) {
                typefaceCreateFromFile = Typeface.createFromFile(tempFontFile.getPath());
            }
        } catch (RuntimeException e) {
            tempFontFile.delete();
            return null;
        } catch (Throwable th) {
            tempFontFile.delete();
            throw th;
        }
        tempFontFile.delete();
        return typefaceCreateFromFile;
    }

    /**
     * Picks the font closest to style: bit 1 (Typeface.BOLD) selects weight 700, otherwise 400,
     * and bit 2 (Typeface.ITALIC) requests italic. Returns null for an empty array.
     */
    public FontInfo j(FontInfo[] fontInfoArr, int style) {
        new PoolBuffer(2);
        int weight;
        if ((style & 1) == 0) {
            weight = 400;
        } else {
            weight = 700;
        }
        boolean italic = (style & 2) != 0;
        FontInfo fontInfo = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo candidate : fontInfoArr) {
            // Weight distance counts double and an italic mismatch adds 1, so any weight
            // difference outweighs slant; for bold italic, a 700 upright font scores 1 and beats a
            // 400 italic one scoring 600.
            int score = Math.abs(candidate.weight - weight) * 2;
            if (candidate.italic != italic) {
                score++;
            }
            // Ties keep the earlier candidate because only a strictly lower score replaces it.
            if (fontInfo == null || bestScore > score) {
                fontInfo = candidate;
                bestScore = score;
            }
        }
        return fontInfo;
    }

    /**
     * Every concrete subclass, including the three splines created by l, must implement all of the
     * abstract members below.
     */
    public abstract double B(double time);

    public abstract void C(double time, double[] values);

    public abstract void D(double time, float[] values);

    public abstract int G();

    public abstract double H(double time);

    public abstract void I(double time, double[] values);

    public abstract double[] J();

    public abstract float L(Object object);

    public abstract boolean N();

    public abstract boolean O(float value);

    public abstract boolean Q(View view);

    public abstract boolean R(float x, float y);

    public abstract void U(boolean enabled);

    public abstract void V(boolean visible);

    public abstract void W(Object object, float value);

    public abstract boolean X(View view, float value);

    public abstract void Z(ViewGroup.MarginLayoutParams layoutParams, int margin);

    public abstract int a(ViewGroup.MarginLayoutParams layoutParams);

    public abstract void a0(ViewGroup.MarginLayoutParams layoutParams, int start, int end);

    public abstract float b(int index);

    public abstract TransformationMethod b0(TransformationMethod transformationMethod);

    public abstract Typeface f(Context context, FamilyEntry familyEntry, Resources resources, int style);

    public abstract Typeface g(Context context, FontInfo[] fontInfoArr, int style);

    public abstract int o(ViewGroup.MarginLayoutParams layoutParams);

    public abstract int s();

    public abstract InputFilter[] u(InputFilter[] filters);

    public abstract int v();

    public abstract int w();

    public abstract int x();

    public abstract int y(View view);

    public abstract int z(CoordinatorLayout coordinatorLayout);

    /**
     * Ignores marker and does nothing beyond the implicit superclass call.
     */
    public e_2(int marker) {}

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable leaves as
        // is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
