/*
 * Routes dialog choices, text entry, close and refresh callbacks, and measuring-view touch
 * gestures to several screens. One object carries an integer kind and an untyped target, and each
 * callback casts the target to the class it needs. Only onOptionSelected and onClose look at kind;
 * refresh, onValueEntered, onTouchDrag and findHitObject cast the target directly, so each caller
 * must pair the instance with the matching target type. findHitObject writes the view's dragPoint
 * and selectedObject, and onTouchDrag reads them to choose between moving a handle, shifting a
 * whole shape or panning the image. getLinePoints supplies the integer points along lines and arc
 * legs for hit testing.
 */
package app.view.dispatch;

import app.common.PermissionUtils;
import app.data.DatabaseHelper;
import dialogs.ChoiceListener;
import dialogs.CloseListener;
import app.documents.Refreshable2;
import app.listener.CategoryAdapter;
import drawing.Movable;
import drawing.Shape;
import app.sketch.Arc;
import app.sketch.Line;
import app.sketch.Point2;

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
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.powertools.BookmarkingActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Implements four listener interfaces so one instance can be handed to dialogs, text prompts and
 * refresh hooks; both fields are final, so the routing is fixed at construction.
 */
public final class DispatchHandler
    implements ChoiceListener, TextInputCallback,
               CloseListener, Refreshable2
{
  /**
   * In onOptionSelected, 22, 21, 28 and 26 pick their own branches and any other value falls to
   * the default, which treats the target as an EditProject; onClose acts only for 21.
   */
  public final int kind;

  /**
   * Cast on every callback, so a target that does not match the kind fails with ClassCastException
   * when the callback fires, not at construction.
   */
  public final Object target;

  public DispatchHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  // Bresenham line: every integer point from start to end
  public static ArrayList getLinePoints(Point2 start, Point2 end) {
    // Endpoints are truncated to int before stepping, so a coordinate of 2.9 starts at 2.
    int x = (int) start.posX;
    int y = (int) start.posY;
    ArrayList points = new ArrayList<>();
    int dx = (int) end.posX - (int) start.posX;
    int dy = (int) end.posY - (int) start.posY;
    int straightStepY = -1;
    int step = 0;
    // Diagonal steps are the signs of dx and dy; the straight step moves along the longer axis
    // only.
    int diagonalStepX = dx < 0 ? -1 : (dx > 0 ? 1 : 0);
    int diagonalStepY = dy < 0 ? -1 : (dy > 0 ? 1 : 0);
    int straightStepX = dx < 0 ? -1 : (dx > 0 ? 1 : 0);
    int longest = Math.abs(dx);
    int shortest = Math.abs(dy);
    // When |dy| is at least |dx|, y drives the loop. A tie also lands here, and if dy is negative
    // straightStepY keeps its starting value of -1.
    if(longest <= shortest) {
      longest = Math.abs(dy);
      shortest = Math.abs(dx);
      if(dy >= 0) {
        straightStepY = dy > 0 ? 1 : 0;
      }
      straightStepX = 0;
    } else {
      straightStepY = 0;
    }

    // The error term starts at half the long length to centre the rounding. For (0,0) to (4,2),
    // the points are (0,0), (1,1), (2,1), (3,2) and (4,2).
    int numerator = longest >> 1;
    // Runs longest + 1 times, so both endpoints are included and equal endpoints yield a single
    // point.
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

  /**
   * which is the index of the chosen entry; in every branch an index without a case does nothing.
   */
  @Override
  public void onOptionSelected(int which) {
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
        // Cleared before dispatch for any index, so onClose, which finishes the recorder only
        // while this flag is set, leaves it running after a choice.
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
        // Index 1 enters export mode; index 0 opens a new project only when neither export mode
        // nor the current fragment's delete mode is active.
        if(which != 0) {
          if(which == 1) {
            documents.enterExportMode();
          }
        } else if(!documents.exportMode && !documents.getCurrentFragment().deleteMode) {
          documents.startActivity(new Intent(documents, EditProject.class));
        }
        return;
      }
      case 26: {
        BookmarkingActivity activity = (BookmarkingActivity) target;
        if(which != 0) {
          if(which != 1) {
            // Index 2 copies the current URL to the clipboard under the label "url".
            if(which == 2) {
              ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("url", activity.getCurrentUrl()));
            }
          } else {
            // Index 1 shares the URL as plain text through a chooser.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.share_page_link));
            intent.putExtra("android.intent.extra.TEXT", activity.getCurrentUrl());

            // Any exception from starting the chooser is caught and dropped.
            try {
              activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
            } catch (Exception e) {
            }
          }
        } else {
          // Index 0 opens the current URL in an app that can view it.
          Uri uri = Uri.parse(activity.getCurrentUrl());
          activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        return;
      }
      default: {
        EditProject project = (EditProject) target;
        if(which != 0) {
          if(which == 1) {
            // For index 1 the photo picker is preferred. If it is unavailable, ACTION_PICK over
            // external images is used when read permission is held; otherwise the permission is
            // requested with code 120.
            if(PhotoPickerTool.isPhotoPickerAvailable()) {
              project.activityResultLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
            } else if(AndroidUtils.hasReadStoragePermission(project)) {
              Intent intent = new Intent();
              intent.setAction("android.intent.action.PICK");
              intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
              // The chosen image comes back to the project's activity result with request code 1.
              project.startActivityForResult(intent, 1);
            } else {
              ActivityCompat.requestPermissions(project, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 120);
            }
          }
        } else if(PermissionUtils.isPermissionGranted(project, "android.permission.CAMERA")) {
          project.launchCamera();
        } else {
          ActivityCompat.requestPermissions(project, new String[]{"android.permission.CAMERA"}, 119);
        }
        return;
      }
    }
  }

  @Override
  public void refresh() {
    // Writes false under the activity's help preference key; the target must be a
    // SettingsSherlockFragmentActivity whatever the kind.
    SettingsSherlockFragmentActivity activity = (SettingsSherlockFragmentActivity) this.target;
    PreferenceConnector.writeBoolean(activity, activity.getHelpPreferenceKey(), false);
  }

  @Override
  public void onClose() {
    // Only kind 21 reacts to closing, and only while finishOnClose is still set.
    if(this.kind == 21) {
      VideoRecorder recorder = (VideoRecorder) this.target;
      if(recorder.finishOnClose) {
        recorder.finish();
      }
    }

  }

  /**
   * Returns true when the gesture is consumed. The distances are subtracted, so a positive
   * distance moves content toward negative screen coordinates.
   */
  public boolean onTouchDrag(MotionEvent event, float distanceX, float distanceY) {
    MeasureImageView view = (MeasureImageView) this.target;
    float margin = view.animStart;
    float buttonSize = view.zoomRadius;
    // The zoom centre is stored before the bounds check, so even a touch outside the view updates
    // it.
    view.zoomCenterX = event.getX();
    view.zoomCenterY = event.getY();
    float touchX = view.zoomCenterX;
    // A touch outside the view's bounds is consumed without moving anything.
    if(!(touchX < 0.0F) && !(touchX > view.getWidth())) {
      float touchY = view.zoomCenterY;
      if(!(touchY < 0.0F) && !(touchY > view.getHeight())) {
        boolean panelOnLeft = view.panelOnLeft;
        // Moves the tool panel when the touch is on its corner button
        toggle: {
          if(panelOnLeft) {
            float x = view.zoomCenterX;
            // Left hot zone is a top-left square of side 2 × zoomRadius + animStart; with radius
            // 40 and margin 10 that means x < 90 and y < 90. Toggling does not end the gesture.
            float limit = buttonSize * 2.0F + margin;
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
            // Right hot zone for the same numbers is x > width − 90 and y < 90; reversing the
            // animator brings the panel back to the left.
            if(x > width - size - margin && view.zoomCenterY < size + margin) {
              view.animator.reverse();
              view.panelOnLeft = true;
            }
          }
        }

        Point2 dragPoint = view.dragPoint;
        // With no handle grabbed but a shape selected, the whole shape moves. Inverse matrix
        // entries 0 and 4 convert screen pixels to image units: at 2× zoom the scale is 0.5, so a
        // 10 px drag moves the shape 5 units.
        if(dragPoint == null && view.selectedObject != null) {
          Matrix inverse = new Matrix();
          view.getImageMatrix().invert(inverse);
          float[] values = new float[9];
          inverse.getValues(values);
          float scaleX = values[0];
          float scaleY = values[4];
          Object selected = view.selectedObject;
          // Non-Movable selections do not move, but the view is still redrawn and the gesture is
          // consumed.
          if(selected instanceof Movable) {
            ((Movable) selected).shiftX(-distanceX * scaleX);
            ((Movable) view.selectedObject).shiftY(-distanceY * scaleY);
          }
          view.invalidate();
          return true;
        }

        // A grabbed handle follows the finger: the touch is mapped through the inverse image
        // matrix into image coordinates and written into the dragged point in place.
        if(dragPoint != null) {
          float[] point = {event.getX(), event.getY()};
          Matrix inverse = new Matrix();
          view.getImageMatrix().invert(inverse);
          inverse.mapPoints(point);
          Point2 current = view.dragPoint;
          float mappedX = point[0];
          float mappedY = point[1];
          current.posX = mappedX;
          current.posY = mappedY;
          // While the last arc's start and end coincide in arc-adding mode, mapped drag positions
          // are buffered in arcPoints, dropping the oldest when the queue is full.
          if(view.mode == MeasureMode.ADD_ARC) {
            Object shape = view.lastSelected;
            if(shape != null && shape instanceof Arc) {
              Point2 start = ((Arc) shape).getStartPoint();
              Point2 end = ((Arc) view.lastSelected).getEndPoint();
              if(start.posX == end.posX && start.posY == end.posY) {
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
                  // Compares the heading from the first to the fifth sample with the heading from
                  // the fifth to the tenth, folded into 0–180°. Headings of 10° then 170° give
                  // 160°, which fires; 350° then 10° give 20°, which does not.
                  float firstAngle = (float) (Math.atan2(middle.y - first.y, middle.x - first.x) * 180.0
                      / 3.141592653589793);
                  float turn = Math.abs((float) (Math.atan2(last.y - middle.y, last.x - middle.x) * 180.0
                      / 3.141592653589793) - firstAngle);
                  if(Math.min(turn, 360.0F - turn) > 45.0F) {
                    Point2 moved = view.dragPoint;
                    float x = middle.x;
                    float y = middle.y;
                    moved.posX = x;
                    moved.posY = y;
                    // The current handle is pinned at the middle sample, and dragging continues on
                    // the arc's end point through both dragHandle and dragPoint.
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
          // Pans a copy of the image matrix so it can be clamped before it is applied.
          Matrix matrix = new Matrix(view.getImageMatrix());
          matrix.postTranslate(-distanceX, -distanceY);
          view.clampMatrix(matrix);
          view.setImageMatrix(matrix);
          return true;
        }
        // In other modes with nothing selected, the gesture is left unconsumed.
        return false;
      }
    }
    return true;
  }

  @Override
  public void onValueEntered(String name, String value) {
    CategoriesScreen screen = (CategoriesScreen) this.target;
    SQLiteDatabase database = new DatabaseHelper(screen).getWritableDatabase();
    // Any row id other than -1 replaces the adapter's selection with that single id, cast to int.
    long rowId = DatabaseHelper.insertNamedRow(database, name, value);
    ArrayList selectedIds = ((CategoryAdapter) screen.categoryList.getAdapter()).selectedIds;
    if(rowId != -1L) {
      selectedIds.clear();
      selectedIds.add(Integer.valueOf((int) rowId));
    }

    ((CategoryAdapter) screen.categoryList.getAdapter()).changeCursor(DatabaseHelper.queryEnabledItems(screen, database, name));
    database.close();
  }

  public boolean findHitObject(float x, float y) {
    MeasureImageView view = (MeasureImageView) this.target;
    float touchSlop = view.touchSlop;
    Matrix imageMatrix = view.getImageMatrix();
    // The selection is cleared first, so a miss leaves nothing selected and nothing to drag.
    view.dragPoint = null;
    view.selectedObject = null;
    ArrayList shapes = view.measure.getAllPins();
    int size = shapes.size();
    int index = 0;

    // Shapes are tried in list order and the first hit wins; handles and outlines are tested
    // before area containment.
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
          // Rasterized points are in image coordinates and are mapped to the screen before
          // comparing.
          float[] mapped = {point.posX, point.posY};
          imageMatrix.mapPoints(mapped);
          // The hit test is a square: with a slop of 24, a touch at (100,100) hits a point mapped
          // to (120,80).
          if(Math.abs(mapped[0] - x) < touchSlop && Math.abs(mapped[1] - y) < touchSlop) {
            view.dragPoint = point;
            // A hit anywhere along the line is refined to the shape's own point when that point is
            // also within slop, so a touch near an endpoint drags the endpoint.
            for(Point2 own : shape.getPoints()) {
              float[] ownMapped = {own.posX, own.posY};
              imageMatrix.mapPoints(ownMapped);
              if(Math.abs(ownMapped[0] - x) < touchSlop && Math.abs(ownMapped[1] - y) < touchSlop) {
                view.dragPoint = own;
                break;
              }
            }
            view.selectedObject = shape;
            return true;
          }
        }
      }

      // An arc is tested as two straight legs, start to middle and middle to end, rather than
      // along its curve.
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

      // Every shape, lines and arcs included, is also tested on its own points.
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
        // The path is transformed to the screen and clipped to the view's bounds, so off-screen
        // parts never match; the touch is truncated to int.
        Path path = shape.getPath();
        path.transform(imageMatrix);
        Region region = new Region();
        region.setPath(path, new Region(0, 0, view.getWidth(), view.getHeight()));
        if(region.contains((int) x, (int) y)) {
          // Selects the shape with dragPoint left null, so a following drag moves the whole shape.
          view.selectedObject = shape;
          return true;
        }
      }
    }

    // Reached only on a miss, with dragPoint and selectedObject both null.
    return false;
  }
}
