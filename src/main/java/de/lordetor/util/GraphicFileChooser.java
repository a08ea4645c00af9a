/*
 * Lets the user browse external storage in a full screen dialog and pick an image whose name ends
 * in png, jpg or gif. showDialog checks the read permission, shows the dialog and starts a
 * LoadFilesTask on the storage root. The task lists a folder off the main thread with readFileList
 * and, on success, sets currentPath and the list adapter together. A tapped row is resolved by
 * getChosenFile against currentPath: a folder starts another task, and a file goes to the listener
 * and closes the dialog. setFileListener returns the chooser, so it can be chained before
 * showDialog.
 */
package de.lordetor.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import de.lordetor.plus.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Locale;

public class GraphicFileChooser {
    private final Activity activity;
    private Dialog dialog;
    private ListView list;
    private FileSelectedListener fileListener;
    /**
     * The folder whose listing is on screen. It stays null until the first listing succeeds, and
     * getChosenFile resolves every tapped name against it.
     */
    private File currentPath;
    /**
     * Matched as lowercase name suffixes with no dot, so "Photo.JPG" becomes "photo.jpg" and is
     * accepted; a null array would accept every readable file.
     */
    private String[] extensions = {"png", "jpg", "gif"};

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    public GraphicFileChooser setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    public GraphicFileChooser(Activity activity) {
        this.activity = activity;
        // Init List Dialog
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout llPopup = new LinearLayout(activity);
        llPopup.setOrientation(LinearLayout.VERTICAL);
        llPopup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPopup.setBackgroundColor(activity.getResources().getColor(R.color.black));

        list = new ListView(activity);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The items are the names built by readFileList, including the ".." entry that
                // stands for the parent folder.
                String fileChosen = (String) list.getItemAtPosition(which);
                File chosenFile = getChosenFile(fileChosen);
                // A folder keeps the dialog open and reloads the list in place; only a plain file
                // reaches the listener and closes the dialog.
                if (chosenFile.isDirectory()) {
                    new LoadFilesTask(chosenFile).execute();
                } else {
                    if (fileListener != null) {
                        fileListener.fileSelected(chosenFile);
                    }
                    dismissDialog(dialog);
                }
            }
        });

        llPopup.addView(list);
        dialog.setContentView(llPopup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Runs on the background thread of LoadFilesTask. It returns null when the folder does not
     * exist or when either listFiles call returns null, and the list on screen then stays
     * unchanged. Otherwise the array holds ".." first if the folder has a parent, then the
     * readable subfolders, then the readable matching files, with each group sorted.
     */
    private String[] readFileList(File thisFile) {
        if (thisFile.exists()) {
            File[] dirsTemp = thisFile.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    return file.isDirectory() && file.canRead();
                }
            });
            File[] filesTemp = thisFile.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    if (!file.isDirectory()) {
                        if (!file.canRead())
                            return false;
                        else if (extensions == null)
                            return true;
                        else {
                            for (String ext : extensions) {
                                if (file.getName().toLowerCase(Locale.ROOT).endsWith(ext)) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
            if (dirsTemp != null && filesTemp != null) {
                if (activity != null) {
                    // Posted to the UI thread because this method runs inside doInBackground.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null)
                                dialog.setTitle(thisFile.getPath());
                        }
                    });
                }
                int i = 0;
                // Example: a folder with a parent, two subfolders and three matching files gives a
                // length of 2 + 3 + 1 = 6. ".." is at index 0, the folders at 1 and 2, and the
                // files at 3 to 5. The file system root has no parent and gets no ".." entry.
                int numberOfRoots = thisFile.getParentFile() == null ? 0 : 1;
                String[] fileList;
                if (numberOfRoots == 0) {
                    fileList = new String[dirsTemp.length + filesTemp.length];
                } else {
                    fileList = new String[dirsTemp.length + filesTemp.length + 1];
                    fileList[i++] = "..";
                }

                // File.compareTo orders by path name, and because all entries share one parent
                // this orders them by name.
                Arrays.sort(dirsTemp);
                Arrays.sort(filesTemp);

                for (File dir : dirsTemp) {
                    fileList[i] = dir.getName();
                    i++;
                }
                for (File file : filesTemp) {
                    fileList[i] = file.getName();
                    i++;
                }
                return fileList;
            }
        }
        return null;
    }


    private File getChosenFile(String fileChosen) {
        if (fileChosen.equals("..")) {
            // Only reached when ".." was listed, and readFileList adds it only for folders that
            // have a parent, so the result is not null.
            return currentPath.getParentFile();
        } else {
            return new File(currentPath, fileChosen);
        }
    }


    private class LoadFilesTask extends AsyncTask<Void, Void, String[]> {
        private ProgressDialog progressDialog;
        private final File file;

        LoadFilesTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            // A spinner stays up while the folder is read and is dismissed in onPostExecute,
            // whether or not the listing succeeded.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setIcon(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return readFileList(file);
        }

        @Override
        protected void onPostExecute(String[] fileList) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (fileList != null) {
                // Set only on a successful listing, on the UI thread together with the adapter, so
                // getChosenFile resolves names against the folder shown.
                currentPath = file;
                // Keeps each name on one line per row.
                list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, fileList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setSingleLine(true);
                        return v;
                    }
                });
            }
        }
    }

    public void showDialog() {
        // When the permission is missing, the request is started and nothing is shown, so
        // showDialog must be called again once the permission is granted.
        if (checkStorageReadPermission()) {
            dialog.show();
            LoadFilesTask lft = new LoadFilesTask(Environment.getExternalStorageDirectory());
            lft.execute();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkStorageReadPermission() {
        //Only relevant for Marshmallow and higher versions
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 permissions are granted at install time, so no runtime check
            // applies.
            return true;
        }
        boolean permitted = true;
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permitted = false;
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1100);
        }
        return permitted;
    }

    private void dismissDialog(Dialog dialog) {
        // Skips the dismissal while the activity is finishing, when the dialog is null or when it
        // is not showing, and swallows any exception thrown by dismiss.
        if (!activity.isFinishing()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
