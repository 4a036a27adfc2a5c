/*
 * Lists four kinds of post: photo, video, status and link.
 */
package de.veldalin.bosch.toolbox2.rss.net.facebook;

public enum FacebookPostType {
	PHOTO, VIDEO, STATUS, LINK
}
