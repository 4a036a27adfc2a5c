/*
 * A callback that receives the path of the folder the user picked.
 */
package app.imagegrid;

public interface OnFolderSelectedListener
{
    public void onFolderSelected( String folderPath );
}
