package de.veldalin.bosch.toolbox2.pridalor.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppListResponse {

    /**
     * JSON key "PridalorData"; if it is absent, the initial empty list stays and showApps sees zero
     * apps.
     */
    @SerializedName("PridalorData")
    @Expose
    private List<AppItemData> applicationsList = new ArrayList<>();

    public List<AppItemData> getApplicationsList() {
        return applicationsList;
    }

    public void setApplicationsList(List<AppItemData> applicationsList) {
        this.applicationsList = applicationsList;
    }

    public AppListResponse(List<AppItemData> applicationsList) {
        this.applicationsList = applicationsList;
    }

    public AppListResponse() {
    }
}
