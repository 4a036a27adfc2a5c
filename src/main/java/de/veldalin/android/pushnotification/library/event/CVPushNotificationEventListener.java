package de.veldalin.android.pushnotification.library.event;

/**
 * CVPushNotificationEventListener can be added in the push notification library
 * in order to listen to registration/unregistration events for the push backend
 */
public interface CVPushNotificationEventListener {

	/**
	 * Called upon successful device registration from the push backend
	 * 
	 * @param registrationId
	 *            Push notification registration id
	 */
	void deviceRegistered(String registrationId);

	/**
	 * Called when no network connection is available, or when registering or unregistering
	 * the device failed
	 */
	void noNetworkConnection();

	/**
	 * Called upon successful device unregistration from the push backend
	 */
	void deviceUnregistered();

	/**
	 * Called upon successful deletion of registration id in
	 * CVPushNotificationService
	 * 
	 */
	void deviceIdPurged();

    /**
     * Called upon registering device for channel
     * 
     * @param projectId Project Id
     * @param deviceId device Id
     */
    void deviceChannelRegistered(String projectId, String deviceId);

    /**
     * Called upon unregistering device for channel
     * 
     * @param projectId Project Id
     * @param deviceId device Id
     */
    void deviceChannelUnregistered(String projectId, String deviceId);

}
