package com.veldalin.android.mig.cvpush.event;

/**
 * Interface which defines methods that are invoked when a push notification event occurred.
 */
public interface CVPushNotificationEventListener {

	/**
	 * Is called when the device is registered. It returns the device id.
	 * @param deviceId Device id.
	 */
	public void deviceRegistered(String deviceId);

	/**
	 * Is called when the device channel was registered. It returns the channel key and value.
	 * @param channelKey Channel key.
	 * @param channelValue Channel value.
	 */
	public void deviceChannelRegistered(String channelKey, String channelValue);

	/**
	 * Is called when the device channel was unregistered. It returns the channel key and value.
	 * @param channelKey Channel key.
	 * @param channelValue Channel value.
	 */
	public void deviceChannelUnregistered(String channelKey, String channelValue);

	/**
	 * Is called when the device id is purged.
	 */
	public void deviceIdPurged();

	/**
	 * Is called when the device is unregistered.
	 */
	public void deviceUnregistered();

	/**
	 * Is called when a device action (e.g. register) was invoked but no network connection is available.
	 */
	public void noNetworkConnection();

}
