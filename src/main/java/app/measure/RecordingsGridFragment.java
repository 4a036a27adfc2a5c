/*
 * Shows captured images in a grid for either of two host activities, MeasuringCamera or
 * TabletMeasuringCamera. onAttach records which host is present, and onViewCreated finds the grid
 * and calls reloadGrid(false). reloadGrid stores the grid adapter on the host activity and
 * rebuilds it when asked or when none exists yet. A rebuild carries over selection mode, edit mode
 * and the checked items from the old adapter, then starts a load task for the captured images. The
 * host also receives the grid's click and long-click events.
 */
package app.measure;

import storage.StorageUtils;

import app.imagegrid.ImageGridAdapter;
import app.tasks.LoadTasks;
import app.tasks.TaskHolder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import app.logging.AppLogger;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.CustomGridView;

import java.util.ArrayList;

public class RecordingsGridFragment extends Fragment {
    public MeasuringCamera activity;
    /**
     * Set only for the tablet host, from the isTablet bool resource. onDetach clears
     * tabletActivity only when this is true, and otherwise clears activity.
     */
    public boolean isTablet;
    public CustomGridView gridView;
    public TabletMeasuringCamera tabletActivity;

    {
        this.isTablet = false;
    }

    public RecordingsGridFragment() {
        super();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // MeasuringCamera is checked first. A context that is neither host is rejected with a
        // ClassCastException.
        if(context instanceof MeasuringCamera) {
            this.activity = ((MeasuringCamera)context);
            return;
        }

        if(context instanceof TabletMeasuringCamera) {
            this.tabletActivity = ((TabletMeasuringCamera)context);
            this.isTablet = this.tabletActivity.getResources().getBoolean(R.bool.isTablet);
            return;
        }

        throw new ClassCastException("Activity should be MeasuringCamera");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photos_gridview, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if(this.isTablet) {
            this.tabletActivity = null;
        }
        else {
            this.activity = null;
        }
    }

    /**
     * With reload true, a new adapter and load task are always created; with false, an adapter the
     * host already holds is reused. Nothing happens until onViewCreated has set gridView.
     */
    public final void reloadGrid(boolean reload) {
        ImageGridAdapter activityAdapter;
        boolean selectionMode;
        boolean measuringMode;
        AbsListView grid;
        ArrayList checkedPositions;
        ArrayList selectedPaths;
        TaskHolder task;
        if(this.gridView != null) {
            // The adapter is cleared first and set again below, so the grid rebinds even when the
            // existing adapter is reused.
            this.gridView.setAdapter(null);
            if(this.activity != null) {
                grid = this.gridView;
                // Cleared on every call, whether or not the adapter is rebuilt.
                this.activity.bottomSheetReady = false;
                if((reload) || (this.activity.folderAdapter == null)) {
                    // Defaults for a first build: selection mode from the activity, edit mode off
                    // and empty lists. An existing adapter overrides all four values.
                    selectionMode = this.activity.selectionMode;
                    measuringMode = false;
                    checkedPositions = new ArrayList();
                    selectedPaths = new ArrayList();
                    activityAdapter = this.activity.folderAdapter;
                    if(activityAdapter != null) {
                        selectionMode = activityAdapter.selectionMode;
                        measuringMode = activityAdapter.editMode;
                        checkedPositions = activityAdapter.checkedPositions;
                        selectedPaths = activityAdapter.selectedPaths;
                    }

                    this.activity.folderAdapter = new ImageGridAdapter(this.activity, StorageUtils.localize(this.activity.getApplicationContext(), this.activity.getString(R.string.image_folders)));
                    this.activity.folderAdapter.setSelectionMode(selectionMode);
                    this.activity.folderAdapter.setEditMode(0, measuringMode);
                    // The lists are assigned by reference, so the new adapter shares them with the
                    // old one rather than receiving copies.
                    this.activity.folderAdapter.checkedPositions = checkedPositions;
                    this.activity.folderAdapter.selectedPaths = selectedPaths;
                    // The task is stored on the activity before it starts. It may be null, and in
                    // that case nothing is loaded.
                    task = LoadTasks.createLoadTask(this.activity, this.activity, StorageUtils.localize(this.activity.getApplicationContext(), this.activity.getString(R.string.captured_images)));
                    this.activity.pendingTask = task;
                    if(task != null) {
                        task.startLoading();
                    }
                }
                // This also runs without a rebuild, so the host's existing adapter is attached
                // again.
                grid.setAdapter(this.activity.folderAdapter);
                this.gridView.setOnItemClickListener(this.activity);
                this.gridView.setOnItemLongClickListener(this.activity);
            }

            if(this.tabletActivity != null) {
                grid = this.gridView;
                this.tabletActivity.exportPending = false;
                if((reload) || (this.tabletActivity.adapter == null)) {
                    // On the tablet, the default selection mode comes from exportMode.
                    selectionMode = this.tabletActivity.exportMode;
                    measuringMode = false;
                    checkedPositions = new ArrayList();
                    selectedPaths = new ArrayList();
                    activityAdapter = this.tabletActivity.adapter;
                    if(activityAdapter != null) {
                        selectionMode = activityAdapter.selectionMode;
                        measuringMode = activityAdapter.editMode;
                        checkedPositions = activityAdapter.checkedPositions;
                        selectedPaths = activityAdapter.selectedPaths;
                    }

                    String folderName = StorageUtils.localize(this.tabletActivity.getApplicationContext(), this.tabletActivity.getString(R.string.image_folders));
                    this.tabletActivity.adapter = new ImageGridAdapter(this.tabletActivity, folderName);
                    this.tabletActivity.adapter.setSelectionMode(selectionMode);
                    this.tabletActivity.adapter.setEditMode(0, measuringMode);
                    this.tabletActivity.adapter.checkedPositions = checkedPositions;
                    this.tabletActivity.adapter.selectedPaths = selectedPaths;
                    task = LoadTasks.createLoadTask(this.tabletActivity, this.tabletActivity, StorageUtils.localize(this.tabletActivity.getApplicationContext(), this.tabletActivity.getString(R.string.captured_images)));
                    // Same as the phone path, but the task is kept in itemRunnable and the flag reset
                    // is exportPending.
                    this.tabletActivity.itemRunnable = task;
                    if(task != null) {
                        task.startLoading();
                    }
                }
                grid.setAdapter(this.tabletActivity.adapter);
                this.gridView.setOnItemClickListener(this.tabletActivity);
                this.gridView.setOnItemLongClickListener(this.tabletActivity);
            }
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(this.getArguments() != null) {
            this.getArguments().getBoolean("EXTRA_GRID_TYPE_IS_IMAGE", false);
        }

        this.gridView = view.findViewById(R.id.measuring_camera_recordings_grid);
        // Passing false reuses an adapter the host already holds. Only when the host has none is
        // one built and loading started.
        this.reloadGrid(false);
    }
}
