package app.data;

import android.database.sqlite.SQLiteDatabase;

import app.tasks.TaskHolder;

import java.util.ArrayList;

/**
 * Deletes on the holder's pool thread: kind 0 one report, kind 1 a project with its reports (the
 * foreign keys cascade). The files the reports name are collected first and handed to the holder,
 * which deletes them and then tells its CleanupListener.
 */
public final class LoadTask implements Runnable {
    public final TaskHolder holder;
    public final SQLiteDatabase database;
    public final Long id;
    public final int kind;

    public LoadTask(TaskHolder holder, SQLiteDatabase database, Long id, int kind) {
        this.holder = holder;
        this.database = database;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList<String> paths = new ArrayList<>();
        String[] args = {Long.toString(id)};
        if (kind == 0) {
            paths.addAll(TaskHolder.collectPaths(TaskHolder.loadRecords(database, id)));
            database.delete("Report", "_id = ?", args);
        } else {
            for (Long reportId : DatabaseHelper.getReportIdsForProject(database, id)) {
                paths.addAll(TaskHolder.collectPaths(TaskHolder.loadRecords(database, reportId)));
            }
            database.delete("Project", "_id = ?", args);
        }
        database.close();
        holder.submitList(paths);
    }
}
