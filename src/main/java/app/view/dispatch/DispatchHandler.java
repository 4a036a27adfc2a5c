package app.view.dispatch;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.common.PermissionUtils;
import app.data.DatabaseHelper;
import dialogs.ChoiceListener;
import dialogs.CloseListener;
import app.documents.Refreshable2;
import app.listener.CategoryAdapter;
import app.report.ExportJob;
import drawing.Movable;
import drawing.Shape;
import app.sketch.Arc;
import app.sketch.Line;
import app.sketch.Point2;

import M.E0_2;
import M.H0_2;
import M.x_2;

import d1.n_2;
import d1.q_2;
import d1.r_2;
import d1.w_2;
import d1.z_2;

import g1.k_2;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.activity.TextInputCallback;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import de.veldalin.bosch.toolbox2.constructiondocuments.CategoriesScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.helper.VideoRecorder;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;
import de.veldalin.bosch.toolbox2.powertools.BookmarkingActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.internal.E_2;
import com.google.android.material.internal.H;
import com.google.android.material.internal.I_2;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.internal.i_2;
import com.google.android.material.navigationrail.NavigationRailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/**
 * Each instance serves one callback role picked by kind, and target must have the type that role's
 * branch casts it to, or the call throws ClassCastException. Methods that do not switch on kind
 * cast target to one fixed type whatever the kind is.
 */
public final class DispatchHandler
    implements x_2, com.google.android.material.button.b_2, i_2, H,
               r_2, X0.c_2, Refreshable2, ChoiceListener,
               k_2, TextInputCallback,
               CloseListener
{
  public final int kind;

  public final Object target;

  public DispatchHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  // Bresenham line: every integer point from start to end
  public static ArrayList getLinePoints(Point2 start, Point2 end) {
    int x = (int) start.posX;
    int y = (int) start.posY;
    ArrayList points = new ArrayList<>();
    int dx = (int) end.posX - (int) start.posX;
    int dy = (int) end.posY - (int) start.posY;
    int straightStepY = -1;
    int step = 0;
    int diagonalStepX = dx < 0 ? -1 : (dx > 0 ? 1 : 0);
    int diagonalStepY = dy < 0 ? -1 : (dy > 0 ? 1 : 0);
    int straightStepX = dx < 0 ? -1 : (dx > 0 ? 1 : 0);
    int longest = Math.abs(dx);
    int shortest = Math.abs(dy);
    // Ties, where |dx| equals |dy|, take this branch. Then every step is diagonal, because the
    // error term always reaches longest.
    if(longest <= shortest) {
      longest = Math.abs(dy);
      shortest = Math.abs(dx);
      if(dy >= 0) {
        // straightStepY keeps -1 when dy is negative. It can only be 0 when dx is also 0.
        straightStepY = dy > 0 ? 1 : 0;
      }
      straightStepX = 0;
    } else {
      straightStepY = 0;
    }

    // Starting the error term at half of longest centres the rounding. Without it, every diagonal
    // step would come at the end of a run instead of the middle.
    int numerator = longest >> 1;
    for(; step <= longest; step++) {
      points.add(new Point2(x, y));
      numerator += shortest;
      if(numerator >= longest) {
        numerator -= longest;
        x += diagonalStepX;
        y += diagonalStepY;
      } else {
        x += straightStepX;
        y += straightStepY;
      }
    }

    return points;
  }

  private final void doNothing1() {
  }

  private final void doNothing2() {
  }

  private final void doNothing3() {
  }

  @Override
  public void onButtonClick(int which) {
    // Button indexes 0, 1 and 2 are handled. Any other value does nothing.
    int kind = this.kind;
    Object target = this.target;
    switch(kind) {
      case 22: {
        BottomPanelActivity activity = (BottomPanelActivity) target;
        if(which != 0) {
          if(which == 1) {
            activity.createNewReport(true);
          }
        } else {
          activity.createNewReport(false);
        }
        return;
      }
      case 21: {
        VideoRecorder recorder = (VideoRecorder) target;
        // This is cleared before either option runs, so onClose will not finish the recorder once
        // a button was pressed.
        recorder.finishOnClose = false;
        if(which != 0) {
          if(which == 1) {
            recorder.onSecondOptionSelected();
          }
        } else {
          recorder.onFirstOptionSelected();
        }
        return;
      }
      case 28: {
        ConstructionDocuments documents = (ConstructionDocuments) target;
        if(which != 0) {
          if(which == 1) {
            int unset = ConstructionDocuments.UNSET;
            documents.enterExportMode();
          }
        } else if(!documents.exportMode && !documents.getCurrentFragment().selectionActive) {
          documents.startActivity(new Intent(documents, EditProject.class));
        }
        return;
      }
      case 26: {
        BookmarkingActivity activity = (BookmarkingActivity) target;
        if(which != 0) {
          if(which != 1) {
            if(which == 2) {
              ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("url", activity.getCurrentUrl()));
            }
          } else {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.addFlags(524288);
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.share_page_link));
            intent.putExtra("android.intent.extra.TEXT", activity.getCurrentUrl());

            try {
              activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
            } catch (Exception e) {
            }
          }
        } else {
          Uri uri = Uri.parse(activity.getCurrentUrl());
          activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        return;
      }
      default: {
        EditProject project = (EditProject) target;
        if(which != 0) {
          if(which == 1) {
            int resultNone = EditProject.RESULT_NONE;
            if(PhotoPickerTool.isPhotoPickerAvailable()) {
              // The system photo picker is preferred. The legacy gallery pick needs read-storage
              // permission, and without it the permission is requested instead.
              project.activityResultLauncher.a(PhotoPickerTool.getRequestForSelectingPhoto());
            } else if(AndroidUtils.hasReadStoragePermission(project)) {
              Intent intent = new Intent();
              intent.setAction("android.intent.action.PICK");
              intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
              project.startActivityForResult(intent, 1);
            } else {
              // Request codes 120 and 119 are what identify these two permission requests when
              // their results come back.
              z.d_2.i(project, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 120);
            }
          }
        } else if(PermissionUtils.isPermissionGranted(project, "android.permission.CAMERA")) {
          int resultNone = EditProject.RESULT_NONE;
          project.launchCamera();
        } else {
          z.d_2.i(project, new String[]{"android.permission.CAMERA"}, 119);
        }
        return;
      }
    }
  }

  @Override
  public boolean b(Object data, File file, X0.i_2 options) {
    InputStream input = (InputStream) data;
    a1.f arrayPool = (a1.f) this.target;
    byte[] buffer = (byte[]) arrayPool.c(65536, byte[].class);
    OutputStream output = null;
    copy: {
      try {
        output = new FileOutputStream(file);
        while(true) {
          int read = input.read(buffer);
          if(read != -1) {
            output.write(buffer, 0, read);
            continue;
          }
          output.close();
          break copy;
        }
      } catch (IOException e) {
        if(output != null) {
          try {
            output.close();
          } catch (IOException ignored) {
          }
        }
        arrayPool.g(buffer);
        return false;
      } catch (Throwable e) {
        if(output != null) {
          try {
            output.close();
          } catch (IOException ignored) {
          }
        }
        arrayPool.g(buffer);
        throw e;
      }
    }

    try {
      output.close();
    } catch (IOException ignored) {
    }
    arrayPool.g(buffer);
    return true;
  }

  @Override
  public int f(byte[] buffer, int length) throws IOException {
    int total = 0;
    int read = 0;
    for(; total < length; total += read) {
      read = ((InputStream) this.target).read(buffer, total, length - total);
      if(read == -1) {
        break;
      }
    }

    // Checking read == -1 keeps a zero-length request from being treated as end of stream.
    if(total == 0 && read == -1) {
      throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    return total;
  }

  @Override
  public void onClose() {
    if(this.kind == 21) {
      VideoRecorder recorder = (VideoRecorder) this.target;
      // This is only true if no button handler cleared it first.
      if(recorder.finishOnClose) {
        recorder.finish();
      }
    }

  }

  @Override
  public H0_2 i(View view, H0_2 insets, I_2 padding) {
    switch(this.kind) {
      case 16: {
        E0_2 impl = insets.a;
        D.c_2 systemInsets = impl.f(519);
        D.c_2 cutoutInsets = impl.f(128);
        NavigationRailView rail = (NavigationRailView) this.target;
        Boolean padTop = rail.l;
        // Each side override is a Boolean. null falls back to the rail's fitsSystemWindows, while
        // an explicit true or false wins over it.
        if(padTop != null ? padTop.booleanValue() : rail.getFitsSystemWindows()) {
          padding.b += systemInsets.b;
        }
        Boolean padBottom = rail.m;
        if(padBottom != null ? padBottom.booleanValue() : rail.getFitsSystemWindows()) {
          padding.d += systemInsets.d;
        }
        Boolean padStart = rail.n;
        if(padStart != null ? padStart.booleanValue() : rail.getFitsSystemWindows()) {
          // The start padding takes the larger of the system and cutout inset on one edge. Which
          // edge is used depends on E_2.k(view).
          if(E_2.k(view)) {
            int start = padding.a;
            padding.a = Math.max(systemInsets.c, cutoutInsets.c) + start;
          } else {
            int start = padding.a;
            padding.a = Math.max(systemInsets.a, cutoutInsets.a) + start;
          }
        }
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return insets;
      }
      default: {
        DockedToolbarLayout toolbar = (DockedToolbarLayout) this.target;
        Boolean padBottom = toolbar.d;
        Boolean padTop = toolbar.b;
        // Nothing is padded only when both sides are explicitly false.
        if(padTop == null || padBottom == null || padTop || padBottom) {
          D.c_2 systemInsets = insets.a.f(655);
          int bottomInset = systemInsets.d;
          int topInset = systemInsets.b;
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          // 48 and 80 equal Gravity.TOP and Gravity.BOTTOM. They pair with the top and bottom
          // insets. The default inset applies only when the side has no explicit override and the
          // toolbar fits system windows.
          int defaultTop = DockedToolbarLayout.a(toolbar, layoutParams, 48) && padTop == null && toolbar.getFitsSystemWindows()
              ? topInset : 0;
          int defaultBottom = DockedToolbarLayout.a(toolbar, layoutParams, 80) && padBottom == null && toolbar.getFitsSystemWindows()
              ? bottomInset : 0;
          // An explicit true applies the full inset even without fitsSystemWindows. An explicit
          // false applies none.
          int bottom = padBottom != null ? !padBottom.booleanValue() ? 0 : bottomInset : defaultBottom;
          int top = padTop != null ? !padTop.booleanValue() ? 0 : topInset : defaultTop;
          int newTop = padding.b += top;
          int newBottom = padding.d += bottom;
          view.setPaddingRelative(padding.a, newTop, padding.c, newBottom);
        }
        return insets;
      }
    }
  }

  @Override
  public H0_2 onApplyWindowInsets(View view, H0_2 insets) {
    switch(this.kind) {
      case 10: {
        AppBarLayout appBar = (AppBarLayout) this.target;
        H0_2 newInsets;
        if(appBar.getFitsSystemWindows()) {
          newInsets = insets;
        } else {
          newInsets = null;
        }
        // Layout is requested only when the stored insets actually change, so repeated identical
        // dispatches cost nothing.
        if(!Objects.equals(appBar.i, newInsets)) {
          appBar.i = newInsets;
          // The layout draws only when z is set and there is a positive top inset.
          appBar.setWillNotDraw(!(appBar.z != null && appBar.getTopInset() > 0));
          appBar.requestLayout();
        }
        return insets;
      }
      case 11: {
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) this.target;
        H0_2 newInsets;
        if(toolbarLayout.getFitsSystemWindows()) {
          newInsets = insets;
        } else {
          newInsets = null;
        }
        if(!Objects.equals(toolbarLayout.G, newInsets)) {
          toolbarLayout.G = newInsets;
          toolbarLayout.requestLayout();
        }
        return insets.a.c();
      }
      case 12: {
        com.google.android.material.bottomsheet.i_2 dialog = (com.google.android.material.bottomsheet.i_2) this.target;
        // The previous callback is removed before a new one is built for the fresh insets.
        // Together with the contains check, at most one edge-to-edge callback from this dialog
        // stays registered.
        if(dialog.edgeToEdgeCallback != null) {
          BottomSheetBehavior behavior = dialog.behavior;
          com.google.android.material.bottomsheet.h_2 oldCallback = dialog.edgeToEdgeCallback;
          behavior.c0.remove(oldCallback);
        }
        dialog.edgeToEdgeCallback = new com.google.android.material.bottomsheet.h_2(dialog.bottomSheet, insets);
        dialog.edgeToEdgeCallback.e(dialog.getWindow());
        BottomSheetBehavior behavior = dialog.behavior;
        com.google.android.material.bottomsheet.h_2 newCallback = dialog.edgeToEdgeCallback;
        ArrayList callbacks = behavior.c0;
        if(!callbacks.contains(newCallback)) {
          callbacks.add(newCallback);
        }
        return insets;
      }
      default: {
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout) this.target;
        // The rect is created once and reused on later inset passes.
        if(layout.d == null) {
          layout.d = new Rect();
        }
        Rect insetsRect = layout.d;
        int left = insets.b();
        E0_2 impl = insets.a;
        insetsRect.set(left, insets.d(), insets.c(), insets.a());
        layout.e(insets);
        layout.setWillNotDraw(impl.k().equals(D.c_2.e) || layout.b == null);
        layout.postInvalidateOnAnimation();
        return impl.c();
      }
    }
  }

  public boolean onTouchDrag(MotionEvent event, float distanceX, float distanceY) {
    MeasureImageView view = (MeasureImageView) this.target;
    float margin = view.animStart;
    float buttonSize = view.zoomRadius;
    view.zoomCenterX = event.getX();
    view.zoomCenterY = event.getY();
    float touchX = view.zoomCenterX;
    // A touch outside the view bounds is reported as handled, but nothing is moved.
    if(!(touchX < 0.0F) && !(touchX > view.getWidth())) {
      float touchY = view.zoomCenterY;
      if(!(touchY < 0.0F) && !(touchY > view.getHeight())) {
        boolean panelOnLeft = view.panelOnLeft;
        // Moves the tool panel when the touch is on its corner button
        toggle: {
          if(panelOnLeft) {
            float x = view.zoomCenterX;
            float limit = buttonSize * 2.0F + margin;
            // The corner hit box is a square of two button sizes plus the margin, measured from
            // the top corner on the panel's current side.
            if(x < limit && view.zoomCenterY < limit) {
              view.animator.start();
              view.panelOnLeft = false;
              break toggle;
            }
          }
          if(!panelOnLeft) {
            float x = view.zoomCenterX;
            float width = view.getWidth();
            float size = buttonSize * 2.0F;
            if(x > width - size - margin && view.zoomCenterY < size + margin) {
              view.animator.reverse();
              view.panelOnLeft = true;
            }
          }
        }

        Point2 dragPoint = view.dragPoint;
        if(dragPoint == null && view.selectedObject != null) {
          Matrix inverse = new Matrix();
          view.getImageMatrix().invert(inverse);
          float[] values = new float[9];
          inverse.getValues(values);
          // These are the inverse matrix's x and y scale entries. They convert screen pixels into
          // image units. Example: at 2x zoom the scale is 0.5, so a 10 px drag moves the object 5
          // units. Rotation and skew are not taken into account.
          float scaleX = values[0];
          float scaleY = values[4];
          Object selected = view.selectedObject;
          if(selected instanceof Movable) {
            ((Movable) selected).shiftX(-distanceX * scaleX);
            ((Movable) view.selectedObject).shiftY(-distanceY * scaleY);
          }
          view.invalidate();
          return true;
        }

        if(dragPoint != null) {
          float[] point = {event.getX(), event.getY()};
          Matrix inverse = new Matrix();
          view.getImageMatrix().invert(inverse);
          // The drag point is stored in image coordinates, so the touch is mapped back through the
          // inverse matrix.
          inverse.mapPoints(point);
          Point2 current = view.dragPoint;
          float mappedX = point[0];
          float mappedY = point[1];
          current.posX = mappedX;
          current.posY = mappedY;
          if(view.mode == MeasureMode.ADD_ARC) {
            Object shape = view.lastSelected;
            if(shape != null && shape instanceof Arc) {
              Point2 start = ((Arc) shape).getStartPoint();
              Point2 end = ((Arc) view.lastSelected).getEndPoint();
              // Start and end coincide only while a new arc is still being drawn. Only then are
              // touch samples collected.
              if(start.posX == end.posX && start.posY == end.posY) {
                // The queue is bounded: the oldest sample is dropped to make room.
                if(view.arcPoints.remainingCapacity() == 0) {
                  view.arcPoints.poll();
                }
                view.arcPoints.add(new PointF(point[0], point[1]));
                Object[] recent = view.arcPoints.toArray();
                // A sharp turn in the drag direction fixes the arc's middle point
                if(recent.length >= 10) {
                  PointF first = (PointF) recent[0];
                  PointF middle = (PointF) recent[4];
                  PointF last = (PointF) recent[9];
                  float firstAngle = (float) (Math.atan2(middle.y - first.y, middle.x - first.x) * 180.0
                      / 3.141592653589793);
                  if(Math.abs((float) (Math.atan2(last.y - middle.y, last.x - middle.x) * 180.0
                      / 3.141592653589793) - firstAngle) > 45.0F) {
                    Point2 moved = view.dragPoint;
                    float x = middle.x;
                    float y = middle.y;
                    moved.posX = x;
                    moved.posY = y;
                    view.dragHandle = view.dragPoint = ((Arc) view.lastSelected).getEndPoint();
                  }
                }
              }
            }
          }
          view.invalidate();
          return true;
        }

        if(view.mode == MeasureMode.PANZOOM) {
          Matrix matrix = new Matrix(view.getImageMatrix());
          matrix.postTranslate(-distanceX, -distanceY);
          // The pan is applied in screen space, then clamped before it is set.
          view.clampMatrix(matrix);
          view.setImageMatrix(matrix);
          return true;
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public int c() throws IOException {
    // Java evaluates the operands left to right, so the first byte read is the high byte. Example:
    // 0x12 then 0x34 gives 0x1234.
    return this.g() << 8 | this.g();
  }

  @Override
  public long skip(long total) throws IOException {
    InputStream input = (InputStream) this.target;
    if(total < 0L) {
      return 0L;
    }
    long remaining;
    long skipped;
    for(remaining = total; remaining > 0L; remaining -= skipped) {
      skipped = input.skip(remaining);
      // InputStream.skip may return 0 before the end of the stream. Reading a single byte tells a
      // stall from the real end, and that byte counts as one skipped.
      if(skipped <= 0L) {
        if(input.read() == -1) {
          break;
        }
        skipped = 1L;
      }
    }

    // This is less than total only when the stream ended early.
    return total - remaining;
  }

  @Override
  public short g() throws IOException {
    int read = ((InputStream) this.target).read();
    if(read == -1) {
      throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    // read() yields 0..255, so the short is never negative.
    return (short) read;
  }

  @Override
  public void onValueEntered(String name, String value) {
    CategoriesScreen screen = (CategoriesScreen) this.target;
    SQLiteDatabase database = new DatabaseHelper(screen).getWritableDatabase();
    long rowId = DatabaseHelper.insertNamedRow(database, name, value);
    ArrayList selectedIds = ((CategoryAdapter) screen.categoryList.getAdapter()).selectedIds;
    // A row id of -1 leaves the current selection unchanged. Otherwise the new row becomes the
    // only selected id.
    if(rowId != -1L) {
      selectedIds.clear();
      selectedIds.add(Integer.valueOf((int) rowId));
    }

    ((CategoryAdapter) screen.categoryList.getAdapter()).changeCursor(DatabaseHelper.queryEnabledItems(screen, database, name));
    database.close();
  }

  @Override
  public void refresh() {
    SettingsSherlockFragmentActivity activity = (SettingsSherlockFragmentActivity) this.target;
    PreferenceConnector.writeBoolean(activity, activity.getCurrentSettings(), false);
  }

  @Override
  public q_2 l(w_2 factory) {
    switch(this.kind) {
      case 17:
        return new d1.c_2(1, (z_2) this.target);
      default:
        return new e1.a_2((DispatchHandler) this.target);
    }
  }

  public boolean findHitObject(float x, float y) {
    MeasureImageView view = (MeasureImageView) this.target;
    float touchSlop = view.touchSlop;
    Matrix imageMatrix = view.getImageMatrix();
    // Both fields are cleared first, so a miss leaves nothing selected.
    view.dragPoint = null;
    view.selectedObject = null;
    ArrayList shapes = view.measure.getAllPins();
    int size = shapes.size();
    int index = 0;

    // Shapes are tried in list order and the first hit wins. Line and arc leg pixels are tested
    // before each shape's own points. The slop test is a square in screen pixels with strict
    // bounds.
    while(index < size) {
      Object item = shapes.get(index);
      index++;
      Shape shape = (Shape) item;
      if(shape instanceof Line) {
        Line line = (Line) shape;
        ArrayList linePoints = getLinePoints(line.getStartPoint(), line.getEndPoint());
        int lineSize = linePoints.size();
        int lineIndex = 0;
        while(lineIndex < lineSize) {
          Object pointItem = linePoints.get(lineIndex);
          lineIndex++;
          Point2 point = (Point2) pointItem;
          float[] mapped = {point.posX, point.posY};
          imageMatrix.mapPoints(mapped);
          if(Math.abs(mapped[0] - x) < touchSlop && Math.abs(mapped[1] - y) < touchSlop) {
            view.dragPoint = point;
            view.selectedObject = shape;
            return true;
          }
        }
      }

      if(shape instanceof Arc) {
        Arc arc = (Arc) shape;
        ArrayList firstLeg = getLinePoints(arc.getStartPoint(), arc.getMiddlePoint());
        int firstSize = firstLeg.size();
        int firstIndex = 0;
        while(firstIndex < firstSize) {
          Object pointItem = firstLeg.get(firstIndex);
          firstIndex++;
          Point2 point = (Point2) pointItem;
          float[] mapped = {point.posX, point.posY};
          imageMatrix.mapPoints(mapped);
          if(Math.abs(mapped[0] - x) < touchSlop && Math.abs(mapped[1] - y) < touchSlop) {
            view.dragPoint = point;
            view.selectedObject = shape;
            return true;
          }
        }

        ArrayList secondLeg = getLinePoints(arc.getMiddlePoint(), arc.getEndPoint());
        int secondSize = secondLeg.size();
        int secondIndex = 0;
        while(secondIndex < secondSize) {
          Object pointItem = secondLeg.get(secondIndex);
          secondIndex++;
          Point2 point = (Point2) pointItem;
          float[] mapped = {point.posX, point.posY};
          imageMatrix.mapPoints(mapped);
          if(Math.abs(mapped[0] - x) < touchSlop && Math.abs(mapped[1] - y) < touchSlop) {
            view.dragPoint = point;
            view.selectedObject = shape;
            return true;
          }
        }
      }

      for(Point2 point : shape.getPoints()) {
        float[] mapped = {point.posX, point.posY};
        imageMatrix.mapPoints(mapped);
        if(Math.abs(mapped[0] - x) < touchSlop && Math.abs(mapped[1] - y) < touchSlop) {
          view.dragPoint = point;
          view.selectedObject = shape;
          return true;
        }
      }
    }

    // No handle was hit: select the shape whose outline contains the touch
    if(view.selectedObject == null) {
      ArrayList allShapes = view.measure.getAllPins();
      int allSize = allShapes.size();
      int allIndex = 0;
      while(allIndex < allSize) {
        Object item = allShapes.get(allIndex);
        allIndex++;
        Shape shape = (Shape) item;
        Path path = shape.getPath();
        path.transform(imageMatrix);
        Region region = new Region();
        // The region is clipped to the view's bounds. A touch inside the filled outline selects
        // the shape without setting a drag point.
        region.setPath(path, new Region(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        if(region.contains((int) x, (int) y)) {
          view.selectedObject = shape;
          return true;
        }
      }
    }

    return false;
  }

  public DispatchHandler(int kind) {
    this.kind = kind;
    switch(kind) {
      case 18:
        this.target = new n_2(500L);
        return;
      case 23:
        this.target = new DispatchHandler(18);
        return;
      default:
        this.target = new z_2(7);
        return;
    }
  }

  public DispatchHandler(Context context) {
    this.kind = 7;
    ExportJob job = new ExportJob(context, 4);
    this.target = job;
  }

  public DispatchHandler(Z0.w_2 source) {
    this.kind = 9;
    // The map is copied, so later changes to source.a do not show through. The copy cannot be
    // modified either.
    this.target = Collections.unmodifiableMap(new HashMap<>(source.a));
  }
}
