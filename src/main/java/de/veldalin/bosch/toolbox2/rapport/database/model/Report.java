/*
 * Holds one report sheet: its client, task fields, signature state, break interval and the lists
 * of approaches, materials, operations, photos and measuring-camera files. The empty constructor
 * starts with an empty Client, an empty break interval and empty lists, so a new report's getters
 * return no null for these. The full constructor takes everything except the id, read-only flag,
 * copied client data and camera files, which setters fill. generateAssignmentNumber builds an
 * assignment number from the client's names.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import android.text.TextUtils;

import java.io.Serializable;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A report sheet; a read-only report keeps its own copy of the client data (taskCopliteClientData).
 */
public class Report implements Serializable {

    /**
     * Unlike the other model classes, there is no -1 default here. A new report has id 0 until
     * setId is called.
     */
    private long mId;
    /**
     * Starts as an empty Client, not null. setClient or the full constructor can still set null,
     * and generateAssignmentNumber allows for that.
     */
    private Client mClient = new Client();
    private String mAssignmentNumber;
    private String mNote;
    private String mReportAuthor;
    private boolean mTaskStateOpen;
    private String mTaskTitle;
    private Date mTaskDate;
    private Date mTaskTime;
    private boolean mSignaturesState;
    private String mClientSignaturePath;
    private TimeInterval mBreakTimeInterval = TimeInterval.getEmpty();
    private boolean mReadOnly;
    /**
     * Null until setTaskCopliteClientData is called, because neither constructor fills it.
     */
    private Client mTaskCopliteClientData;
    private List<Approach> mApproaches = new ArrayList<Approach>();
    private List<Material> mMaterials = new ArrayList<Material>();
    private List<Operation> mOperations = new ArrayList<Operation>();
    private List<File> mFiles = new ArrayList<File>();
    private List<MeasuringCameraFile> mMeasuringCameraFileList = new ArrayList<MeasuringCameraFile>();

    public Report() {
    }

    /**
     * The client, the lists and the break interval are stored as given, so null arguments replace
     * the non-null defaults with null. The camera file list is not a parameter and keeps its empty
     * default.
     */
    public Report(Client client, String assignmentNumber, String note, String reportAuthor,
            boolean taskStateOpen, String taskTitle, Date taskDate, Date taskTime,
            boolean signaturesState, String clientSignaturePath, List<Approach> approaches,
            List<Material> materials, List<File> files, List<Operation> operations,
            TimeInterval breakTimeInterval) {
        mClient = client;
        mAssignmentNumber = assignmentNumber;
        mNote = note;
        mReportAuthor = reportAuthor;
        mTaskStateOpen = taskStateOpen;
        mTaskTitle = taskTitle;
        mTaskDate = taskDate;
        mTaskTime = taskTime;
        mSignaturesState = signaturesState;
        mClientSignaturePath = clientSignaturePath;
        mApproaches = approaches;
        mMaterials = materials;
        mFiles = files;
        mOperations = operations;
        mBreakTimeInterval = breakTimeInterval;
    }

    /**
     * Upper-cased first letters of the client's name and first name, a dash and the given number,
     * e.g. "MA-7".
     */
    public void generateAssignmentNumber(long number) {
        // Example: name "doe", first name "jane" and number 7 give "D", then "J", and finally
        // "DJ-7". With a null client or both names empty, the result is just "-7".
        StringBuilder initials = new StringBuilder();
        if (mClient != null && !TextUtils.isEmpty(mClient.getName())) {
            // Only the first character is taken. substring(0, 1) cannot fail here because isEmpty
            // has already ruled out an empty name.
            initials.append(mClient.getName().substring(0, 1).toUpperCase());
        }
        if (mClient != null && !TextUtils.isEmpty(mClient.getPreName())) {
            initials.append(mClient.getPreName().substring(0, 1).toUpperCase());
        }
        // Overwrites any assignment number already set. The number is appended in decimal, so -3
        // would give "DJ--3".
        mAssignmentNumber = initials.append("-").append(number).toString();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public Client getClient() {
        return mClient;
    }

    public void setClient(Client client) {
        mClient = client;
    }

    public String getAssignmentNumber() {
        return mAssignmentNumber;
    }

    public void setAssignmentNumber(String assignmentNumber) {
        mAssignmentNumber = assignmentNumber;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getReportAuthor() {
        return mReportAuthor;
    }

    public void setReportAuthor(String reportAuthor) {
        mReportAuthor = reportAuthor;
    }

    public boolean isTaskStateOpen() {
        return mTaskStateOpen;
    }

    public void setTaskStateOpen(boolean taskStateOpen) {
        mTaskStateOpen = taskStateOpen;
    }

    public String getTaskTitle() {
        return mTaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        mTaskTitle = taskTitle;
    }

    public Date getTaskDate() {
        return mTaskDate;
    }

    public void setTaskDate(Date taskDate) {
        mTaskDate = taskDate;
    }

    public Date getTaskTime() {
        return mTaskTime;
    }

    public void setTaskTime(Date taskTime) {
        mTaskTime = taskTime;
    }

    /**
     * Reports the flag that setSignaturesState and the full constructor set.
     */
    public boolean isSignaturesEnable() {
        return mSignaturesState;
    }

    public void setSignaturesState(boolean signaturesState) {
        mSignaturesState = signaturesState;
    }

    public String getClientSignaturePath() {
        return mClientSignaturePath;
    }

    public void setClientSignaturePath(String clientSignaturePath) {
        mClientSignaturePath = clientSignaturePath;
    }

    public TimeInterval getBreakTimeInterval() {
        return mBreakTimeInterval;
    }

    public void setBreakTimeInterval(TimeInterval breakTimeInterval) {
        mBreakTimeInterval = breakTimeInterval;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public Client getTaskCopliteClientData() {
        return mTaskCopliteClientData;
    }

    public void setTaskCopliteClientData(Client taskCopliteClientData) {
        mTaskCopliteClientData = taskCopliteClientData;
    }

    public List<Approach> getApproaches() {
        return mApproaches;
    }

    public void setApproaches(List<Approach> approaches) {
        mApproaches = approaches;
    }

    public List<Material> getMaterials() {
        return mMaterials;
    }

    public void setMaterials(List<Material> materials) {
        mMaterials = materials;
    }

    public List<Operation> getOperations() {
        return mOperations;
    }

    public void setOperations(List<Operation> operations) {
        mOperations = operations;
    }

    public List<File> getFiles() {
        return mFiles;
    }

    public void setFiles(List<File> files) {
        mFiles = files;
    }

    /**
     * The full constructor does not fill this list. setMeasuringCameraFileList replaces the whole
     * list.
     */
    public List<MeasuringCameraFile> getMeasuringCameraFileList() {
        return mMeasuringCameraFileList;
    }

    public void setMeasuringCameraFileList(List<MeasuringCameraFile> measuringCameraFileList) {
        mMeasuringCameraFileList = measuringCameraFileList;
    }

}
