package app.model2;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * A photo of a report (fileType 2 in the files table).
 */
public class FileEntry implements Serializable {
	public long fileId = -1;

	public String path;

	public FileEntry(String path) {
		this.path = path;
	}

	public FileEntry(long fileId, String path) {
		this.fileId = fileId;
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FileEntry))
			return false;
		FileEntry other = (FileEntry) o;
		return fileId == other.fileId && Objects.equals(path, other.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fileId, path);
	}

	/**
	 * The last segment of the path.
	 */
	public String fileName() {
		return new File(path).getName();
	}
}
