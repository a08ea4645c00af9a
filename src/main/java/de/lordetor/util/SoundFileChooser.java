/*
 * Lets the user browse external storage in a full screen dialog and pick a sound file by its
 * extension, with an extra row above the list for a built-in sound. showDialog checks the read
 * permission, shows the dialog and starts a LoadFilesTask on the storage root. The task lists a
 * folder off the main thread with readFileList and, on success, sets currentPath and the list
 * adapter. A tapped list row is resolved by getChosenFile: a folder loads in place, and a file
 * goes to the listener and closes the dialog. The header row instead copies the bundled raw sound
 * through Common.saveInputStreamToDisk and closes the dialog without calling the listener.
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
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import de.lordetor.application.LordetorApplication;
import de.lordetor.logging.L;
import de.lordetor.plus.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class SoundFileChooser {
    private final Activity activity;
    private Dialog dialog;
    private ListView list;
    private FileSelectedListener fileListener;
    /**
     * The folder whose listing is on screen. It stays null until the first listing succeeds, and
     * every tapped name is resolved against it.
     */
    private File currentPath;
    /**
     * Bound to the main looper in the constructor, so readFileList, which runs on a background
     * thread, can post the title change to the UI thread.
     */
    private Handler viewHandler = null;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    /**
     * Matched as lowercase name suffixes with no dot, so "Song.MP3" becomes "song.mp3" and is
     * accepted; a null array would accept every readable file.
     */
    private String[] extensions = new String[]{"3gp", "m4a", "aac", "flac", "mp3", "mid", "xmf", "rtttl", "ogg", "wav"};

    public SoundFileChooser setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    public SoundFileChooser(Activity activity) {
        this.activity = activity;
        // Init List Dialog
        viewHandler = new Handler(Looper.getMainLooper());
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout llPopup = new LinearLayout(activity);
        llPopup.setOrientation(LinearLayout.VERTICAL);
        llPopup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPopup.setBackgroundColor(activity.getResources().getColor(R.color.black));

        LayoutInflater inflater = activity.getLayoutInflater();
        final View headerView = inflater.inflate(android.R.layout.simple_list_item_1, llPopup, false);
        headerView.setBackgroundDrawable(activity.getResources().getDrawable(android.R.drawable.list_selector_background));
        // Posted so it runs after the row is attached; horizontal padding is added only when the
        // inflated layout brought no left padding.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                if (headerView.getPaddingLeft() == 0)
                    headerView.setPadding((int) Common.convertDpToPixel(6, activity), 0, (int) Common.convertDpToPixel(6, activity), 0);
            }
        });
        ((TextView) headerView.findViewById(android.R.id.text1)).setText("Original_Sound.mp3");
        // Saves the bundled sound under the name "danger.sound" rather than handing back a File,
        // so fileListener is not called on this path. An IOException is logged, and the dialog
        // closes in either case.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Common.saveInputStreamToDisk("danger.sound", LordetorApplication.getInstance()
                            .getResources().openRawResourceFd(R.raw.danger).createInputStream()
                    );
                } catch (IOException e) {
                    L.e("Copy of 'danger' to 'data' failed: ", e);
                }
                dismissDialog(dialog);
            }
        });

        list = new ListView(activity);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The items are the names built by readFileList, including ".." for the parent
                // folder.
                String fileChosen = (String) list.getItemAtPosition(which);
                File chosenFile = getChosenFile(fileChosen);
                // A folder keeps the dialog open and reloads the list; only a plain file reaches
                // the listener and closes the dialog.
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

        llPopup.addView(headerView);
        llPopup.addView(list);
        dialog.setContentView(llPopup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                // Goes through viewHandler because this method runs inside doInBackground, away
                // from the UI thread.
                viewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setTitle(thisFile.getPath());
                    }
                });
                int i = 0;
                // Example: a folder with a parent, one subfolder and four matching sounds gives a
                // length of 1 + 4 + 1 = 6. ".." is at index 0, the folder at 1, and the sounds at
                // 2 to 5. The file system root gets no ".." entry.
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
            // Reached only when ".." was listed, which happens only for folders with a parent, so
            // the result is not null.
            return currentPath.getParentFile();
        } else {
            return new File(currentPath, fileChosen);
        }
    }


    private class LoadFilesTask extends AsyncTask<Void, Void, String[]> {
        private ProgressDialog progressDialog;
        private final File file;

        public LoadFilesTask(File file) {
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
                // Set only on success, on the UI thread together with the adapter, so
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
        // When the permission is missing, the request is started and nothing opens, so showDialog
        // has to be called again after the permission is granted.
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
                    1101);
        }
        return permitted;
    }

    private void dismissDialog(Dialog dialog) {
        // Skips the dismissal while the activity is finishing, when the dialog is null or when it
        // is not showing, and swallows any exception from dismiss.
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
