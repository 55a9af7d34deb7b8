/*
 * Saves the editor's rendered collage as a PNG on a background thread and then opens the share
 * screen. onPreExecute shows a progress dialog on the UI thread, doInBackground renders, writes
 * and scans the file, and onPostExecute dismisses the dialog and either starts
 * SavingAndSharingActivity with the file path and finishes the host, or shows the captured error
 * in a toast. The errorMessage field carries a failure from the worker thread to onPostExecute.
 */
package app.collage.editor.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity;

import app.ui.callbacks.AppPaths;

import photo.editor.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageTask extends AsyncTask<Void, Void, File> {

    public final EditorActivity host;
    public Dialog progressDialog;
    public String errorMessage;

    public SaveImageTask(EditorActivity activity) {
        this.host = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(host, host.getString(R.string.app_name), host.getString(R.string.creating));
    }

    @Override
    public File doInBackground(Void... voids) {
        File resultFile = null;
        try {
            Bitmap resultBitmap = host.renderCollage();
            // Colons are replaced with dashes because they are not allowed in file names on common
            // Android storage; for example, a 12:30:05 part of the timestamp becomes 12-30-05.
            String imageName = AppUtils.getTimestamp().replaceAll(":", "-") + ".png";

            File folder = new File(AppPaths.saveDirectory);
            if (!folder.exists())
                folder.mkdirs();

            resultFile = new File(folder, imageName);
            try (FileOutputStream out = new FileOutputStream(resultFile)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            AppUtils.scanFile(resultFile.getAbsolutePath(), host);
            return resultFile;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return null;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        try {
            // dismiss can throw if the host's window is already gone; the catch keeps the result
            // handling below running.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            Intent intent = new Intent(host, SavingAndSharingActivity.class);
            // Concatenating with an empty string turns the File into its path string.
            intent.putExtra("imageFilePath", "" + file);
            host.startActivity(intent);
            host.finish();
        } else if (errorMessage != null) {
            Toast.makeText(host, errorMessage, Toast.LENGTH_LONG).show();
        }

        Bundle bundle = new Bundle();
        if (host.isShapeEnabled) {
            String[] shapeTypeNames = {
                    "square",
                    "fit",
                    "golden"
            };
            int shapeIndex = host.shapeIndex;
            // Indices 0 to 2 map to square, fit and golden; an index of 3 or more skips the
            // lookup.
            if (shapeIndex < 3) {
                String shapeName = shapeTypeNames[shapeIndex];
            }
        }
    }
}
