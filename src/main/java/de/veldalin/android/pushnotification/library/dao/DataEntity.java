package de.veldalin.android.pushnotification.library.dao;

/**
 * Data entity class for push notification related data, which is used on shared preferences and
 * rest interface requests and response
 */
public class DataEntity {
    
    /** Enhanced server url */
    private String hostname;
    
    /** Enhanced project key for push service */
    private String projectKey;
    
    /** Actual sender id */
    private String senderId;
    
    /** Device registration id */
    private String deviceRegistrationId;
    
    /**
     * Get hostname
     * 
     * @return
     */
    public String getHostname() {
        // Plain holder without validation. Any field may be null, and after CVPushDao.load() each
        // field whose key was never stored is null.
        return hostname;
    }
    
    /**
     * Sets hostname
     * 
     * @param hostname
     */
    public void setHostname(String hostname) {
        // Values are kept exactly as given, including empty strings. An empty hostname is not
        // replaced by the default in ServerUtilities, because only null triggers the fallback
        // there.
        this.hostname = hostname;
    }
    
    /**
     * Get project key
     * 
     * @return
     */
    public String getProjectKey() {
        return projectKey;
    }
    
    /**
     * Sets project key
     * 
     * @param projectKey
     */
    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }
    
    /**
     * Get sender id
     * 
     * @return
     */
    public String getSenderId() {
        return senderId;
    }
    
    /**
     * Sets sender id
     * 
     * @param senderId
     */
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
    
    /**
     * Get device registration id
     * 
     * @return
     */
    public String getDeviceRegistrationId() {
        return deviceRegistrationId;
    }
    
    /**
     * Sets device registration id
     * 
     * @param deviceRegistrationId
     */
    public void setDeviceRegistrationId(String deviceRegistrationId) {
        this.deviceRegistrationId = deviceRegistrationId;
    }
    
}
