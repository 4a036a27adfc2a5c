/*
 * A serializable record of one saved catalogue entry: identity, link, display data, kind and save
 * state. compareTo orders bookmarks by their fixed creation date, newest first, so a sorted list
 * shows recent bookmarks at the top.
 */
package de.veldalin.bosch.toolbox2.powertools.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A saved catalogue page: a power tool or an accessory. Stored as JSON by BookmarkStorageHandler.
 */
public class Bookmark implements Serializable, Comparable<Bookmark> {
    /**
     * All string fields start null until their setters are called.
     */
    private String id;
    private String url;
    private String productName;
    private String category;
    private String productImage;
    private String path;
    /**
     * True for a power tool and false for an accessory, as the class comment describes.
     */
    private boolean tool;
    private boolean downloaded;
    /**
     * Final and set only by the constructor, so a bookmark's sort position never changes after it
     * is created.
     */
    private final Date date;

    public Bookmark(Date date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    /**
     * The local file of the page, or null when none was saved.
     */
    public String getPath() {
        return path;
    }

    public boolean isTool() {
        return tool;
    }

    public void setTool(boolean tool) {
        this.tool = tool;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Newest first.
     */
    @Override
    public int compareTo(Bookmark other) {
        // The operands are swapped to reverse the order. For a created at time 100 and b at time
        // 200, a.compareTo(b) is b.date.compareTo(a.date) > 0, so b sorts first. Both dates must
        // be non-null.
        return other.date.compareTo(date);
    }
}
