package app.model2;

import java.io.Serializable;
import java.util.Objects;

/**
 * A measuring-camera image of a report (fileType 1 in the files table).
 */
public class DefaultFileEntry implements Serializable {
	public long id = -1;

	public String path;

	public DefaultFileEntry(String path) {
		this.path = path;
	}

	public DefaultFileEntry(long id, String path) {
		this.id = id;
		this.path = path;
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
