package app.model2;

import java.util.Objects;

/**
 * A measuring-camera image of a report (fileType 1 in the files table). It keeps its row id in id;
 * shown with the photos, it is handled as a FileEntry.
 */
public class DefaultFileEntry extends FileEntry {
	public long id = -1;

	public DefaultFileEntry(String path) {
		super(path);
	}

	public DefaultFileEntry(long id, String path) {
		super(path);
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DefaultFileEntry))
			return false;
		DefaultFileEntry other = (DefaultFileEntry) o;
		return id == other.id && Objects.equals(path, other.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, path);
	}
}
