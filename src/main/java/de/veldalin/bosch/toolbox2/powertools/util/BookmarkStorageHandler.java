/*
 * Persists the bookmark list as one Gson JSON string in a private SharedPreferences file. Every
 * change loads the whole list, edits it in memory and writes the whole list back, so concurrent
 * writers can overwrite each other's changes. An empty or unparsable stored value loads as null
 * rather than an empty list, and each writer handles that null.
 */
package de.veldalin.bosch.toolbox2.powertools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookmarkStorageHandler {

	/**
	 * Name of the SharedPreferences file, not a key inside it.
	 */
	public static final String PREF_KEY_VELDALIN_BOSCH_BOOKMARKS = "de.veldalin.bosch.toolbox2.bookmarks";
	/**
	 * Key inside that file under which the JSON array is stored.
	 */
	public static final String PREF_KEY_VELDALIN_BOSCH_BOOKMARKS_SAVED = "de.veldalin.bosch.toolbox2.bookmarks.saved";

	/**
	 * Also deletes the file at the bookmark's path, if any, before removing the first entry with
	 * the same id; nothing is written when no id matches.
	 */
	public static void deleteBookmark(Context owner, Bookmark bookmark) {
		if (bookmark != null) {
			if (!TextUtils.isEmpty(bookmark.getPath())) {
				try {
					File file = new File(bookmark.getPath());
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<Bookmark> oldBookmarks = loadBookmarks(owner);
			int removeIndex = -1;
			for (int i = 0; oldBookmarks != null && i < oldBookmarks.size(); i++) {
				if (oldBookmarks.get(i).getId().equals(bookmark.getId())) {
					removeIndex = i;
					break;
				}
			}
			if (removeIndex != -1) {
				oldBookmarks.remove(removeIndex);
				saveBookmarksInShared(owner, oldBookmarks);
			}
		}
	}

	public BookmarkStorageHandler getInstance() {
		BookmarkStorageHandler bookmarkHandler = new BookmarkStorageHandler();
		return bookmarkHandler;
	}

	/**
	 * Appends without looking for an existing id, so saving the same bookmark twice stores two
	 * entries. With nothing stored yet it starts a new one-item list.
	 */
	public static void saveBookmark(Context owner, Bookmark tool) {
		if (tool != null) {
			List<Bookmark> bookmarks = loadBookmarks(owner);
			if (bookmarks != null) {
				bookmarks.add(tool);
				saveBookmarksInShared(owner, bookmarks);
			} else {
				List<Bookmark> tmp = new ArrayList<Bookmark>();
				tmp.add(tool);
				saveBookmarksInShared(owner, tmp);
			}
		}
	}

	/**
	 * Returns null both when nothing is saved and when the JSON fails to parse, so callers must
	 * null-check.
	 */
	public static List<Bookmark> loadBookmarks(Context owner) {
		String bookmarksJson = load(owner, PREF_KEY_VELDALIN_BOSCH_BOOKMARKS_SAVED, "");
		List<Bookmark> bookmarks = null;
		if (bookmarksJson != null && !bookmarksJson.equals("")) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Bookmark>>() {
			}.getType();
			try {
				bookmarks = gson.fromJson(bookmarksJson, type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return bookmarks;
	}

	/**
	 * Replaces the first entry with a matching id; with no match the unchanged list is written
	 * back, and with no stored list nothing is written.
	 */
	public static void updateBookmarks(Context owner, Bookmark newBookmark) {
		List<Bookmark> oldBookmarks = loadBookmarks(owner);
		if (oldBookmarks != null) {
			int replaceIndex = -1;
			for (int i = 0; i < oldBookmarks.size(); i++) {
				if (oldBookmarks.get(i).getId().equals(newBookmark.getId())) {
					replaceIndex = i;
					break;
				}
			}
			if (replaceIndex != -1) {
				oldBookmarks.set(replaceIndex, newBookmark);
			}
		}
		saveBookmarksInShared(owner, oldBookmarks);
	}

	/**
	 * A null list is ignored, so this cannot clear the stored value.
	 */
	public static void saveBookmarksInShared(Context owner, List<Bookmark> bookmarks) {
		if (bookmarks != null) {
			Gson gson = new Gson();
			String json = gson.toJson(bookmarks);
			save(owner, PREF_KEY_VELDALIN_BOSCH_BOOKMARKS_SAVED, json);
		}
	}

	private static void save(Context owner, String key, String value) {

		SharedPreferences appSharedPrefs = owner.getSharedPreferences(PREF_KEY_VELDALIN_BOSCH_BOOKMARKS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

		prefsEditor.putString(key, value);
		// commit writes synchronously, so the next loadBookmarks sees the new value.
		prefsEditor.commit();
	}

	private static String load(Context owner, String key, String default_value) {
		SharedPreferences appSharedPrefs = owner.getSharedPreferences(PREF_KEY_VELDALIN_BOSCH_BOOKMARKS, Context.MODE_PRIVATE);
		String value = appSharedPrefs.getString(key, default_value);
		return value;
	}

}
