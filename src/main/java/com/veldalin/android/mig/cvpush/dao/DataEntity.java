package com.veldalin.android.mig.cvpush.dao;

/**
 * Plain holder for the four values CVPushDao stores. Any field may be null, which is how
 * CVPushDao.load reports an entry that was never saved.
 */
public class DataEntity {

	private String hostname;
	private String projectKey;
	private String senderId;
	private String deviceRegistrationId;

	public DataEntity() {
		super();
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	/**
	 * Returns the sender id.
	 * @return Sender id.
	 */
	public String getSenderId() {
		return senderId;
	}

	/**
	 * Sets the sender id.
	 * @param senderId Sender id.
	 */
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	/**
	 * Returns the device registration id.
	 * @return Device registration id.
	 */
	public String getDeviceRegistrationId() {
		return deviceRegistrationId;
	}

	/**
	 * Sets the device registration id.
	 * @param deviceRegistrationId Device registration id.
	 */
	public void setDeviceRegistrationId(String deviceRegistrationId) {
		this.deviceRegistrationId = deviceRegistrationId;
	}

}
