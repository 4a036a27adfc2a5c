/*
 * Declares a class with one method that takes a JSON string and returns a FacebookPost list.
 */
package de.veldalin.bosch.toolbox2.rss.util;

import de.veldalin.bosch.toolbox2.rss.model.FacebookPost;

import java.util.List;

public class FParser {

	public FParser() {

	}

	public List<FacebookPost> parseFacebookFeed(String jsonString) {

		return null;
	}


}
