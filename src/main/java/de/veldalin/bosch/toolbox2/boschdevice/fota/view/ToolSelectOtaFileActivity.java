/*
 * Screen where the user picks which OTA file option is active and imports new files. It lists the
 * bundled-file label followed by each ".ota" file in the external MyTools/OtaFiles folder. A tap
 * stores the choice under key_file_option in the "OTA_FILE_SELECTED" preferences, the same store
 * AssetManagerFileParser reads. The import button opens the document picker, the picked file is
 * copied into that folder under its display name, and the list is rebuilt.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ToolSelectOtaFileActivity extends ViewBaseActivity implements OtaFilesAdapter.OnOtaFileSelected {

    MaterialButton buttonImportOtaFile;
    RecyclerView recyclerView;
    private OtaFilesAdapter otaFilesAdapter;
    private static final String KEY_FILE_OPTION = "key_file_option";
    private static final int PICK_OTA_FILE = 2;
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ToolSelectOtaFileActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_activity_select_ota_file);

        setNavigator(new ToolNavigatorImpl(this));

        initToolBarUI();

        recyclerView = findViewById(R.id.recycler_view_fota_files);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        buttonImportOtaFile = (MaterialButton)findViewById(R.id.button_import_ota_files);

        buttonImportOtaFile.setOnClickListener(this::launchFilePicker);

        loadOtaFiles();
    }
    /**
     * Rebuilds the list on each call, always with the default label first. The adapter and its
     * active marker are set up only on the first call; later calls just replace the list. endsWith
     * is case-sensitive, so a file named "fw.OTA" is not listed.
     */
    private void loadOtaFiles() {

        SharedPreferences sharedPreferences = getSharedPreferences("OTA_FILE_SELECTED", Context.MODE_PRIVATE);
        String defaultOption = getString(R.string.mytools_compatible_ota_file);
        String selectedOption = sharedPreferences.getString(KEY_FILE_OPTION, defaultOption);

        File externalStorageDirectory = getExternalFilesDir(null);
        String folderPath = externalStorageDirectory + File.separator + "MyTools" + File.separator + "OtaFiles" + File.separator;
        File folder = new File(folderPath);
        createDirectoryIfNotExist(folder);

        // listFiles returns null when the folder cannot be read, which the check below treats as
        // an empty folder.
        File[] fileList = folder.listFiles();
        List<String> filesList = new ArrayList<>();

        filesList.add(getString(R.string.mytools_compatible_ota_file));

        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                String fileName = file.getName();

                if (fileName.endsWith(".ota"))
                    filesList.add(fileName);
            }
        }

     if (otaFilesAdapter == null) {
         otaFilesAdapter = new OtaFilesAdapter(filesList,this);
             recyclerView.setAdapter(otaFilesAdapter);
             otaFilesAdapter.setActiveOtaFileOption(selectedOption);

         } else {

           otaFilesAdapter.setFilesList(filesList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PICK_OTA_FILE && resultCode == RESULT_OK) {
            if (intent != null) {

                Uri selectedFileUri = intent.getData();

                // Take persistent permission for the selected URI
                int takeFlags = intent.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Keeps the read/write grant the picker flagged across app restarts.
                getContentResolver().takePersistableUriPermission(selectedFileUri, takeFlags);

                try (InputStream inputStream = getContentResolver().openInputStream(selectedFileUri)) {

                    String folderPath = getExternalFilesDir(null) + File.separator + "MyTools" + File.separator + "OtaFiles" + File.separator;
                    File folder = new File(folderPath);
                    createDirectoryIfNotExist(folder);

                    File targetFile = new File(folderPath + getFileName(this,selectedFileUri));
                    // Compares canonical paths so the copy is only written directly inside the OTA
                    // folder. A display name with separators or ".." that resolves elsewhere
                    // raises IOException; it is logged below and nothing is written.
                    if (!folder.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile())) {
                        throw new IOException("File name does not resolve inside the OTA folder");
                    }

                    // false overwrites any existing file with the same name instead of appending
                    // to it.
                    try (FileOutputStream outputStream = new FileOutputStream(targetFile, false)) {
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    } catch (IOException e) {
                        // Removes the partly written file so an incomplete .ota does not show up
                        // in the list, then rethrows to the outer handler.
                        targetFile.delete();
                        throw e;
                    }


                    loadOtaFiles();

                } catch (IOException e) {
                    // Failures are only logged, so the list is left unchanged.
                    Timber.e("Error copying file %s", selectedFileUri.getPath());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * For content URIs it asks the provider for DISPLAY_NAME. Otherwise, or when that column is
     * missing, it takes the last segment of the URI path, so ".../docs/fw.ota" gives "fw.ota".
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;

        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        result = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

private void createDirectoryIfNotExist(File directory) {
    if (!directory.exists()) {
        directory.mkdirs();
    }
}

    private void initToolBarUI() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.mytools_add_ota_file);
        toolBar.setNavigationIcon(R.drawable.vector_new_abort);
        BaseActivity.configToolbarTitle(toolBar, 17, 0);
        setSupportActionBar(toolBar);
    }



    private void launchFilePicker(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");

        startActivityForResult(intent, PICK_OTA_FILE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.tool_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up/home button closes the screen with RESULT_CANCELED.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The tapped option is saved immediately with apply(), which writes asynchronously, and the
     * marker moves to it; the screen stays open.
     */
    @Override
    public void onOtaFileSelected(String otaFileValue) {

        SharedPreferences sharedPreferences = getSharedPreferences("OTA_FILE_SELECTED", Context.MODE_PRIVATE);

        sharedPreferences.edit().putString(KEY_FILE_OPTION, otaFileValue).apply();

        otaFilesAdapter.setActiveOtaFileOption(otaFileValue);

    }
}
