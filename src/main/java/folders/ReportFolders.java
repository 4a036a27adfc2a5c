package folders;

/**
 * Names of the report sheet folders, by the report file type: 1 photos, 2 signatures, 3 company
 * logo, 4 export.
 */
public final class ReportFolders {

    private ReportFolders() {
    }

    public static String getFolderName(int type) {
        switch (type) {
            case 1:
                return "Photos";
            case 2:
                return "Signatures";
            case 3:
                return "Logo";
            case 4:
                return "Export";
            default:
                throw new IllegalArgumentException("Unknown report folder type: " + type);
        }
    }
}
