/*
 * Launches the camera app to capture a photo into a fixed file, Editor_Edit.png, in a PhotoEditor
 * folder under the public Documents directory. It stores that file's Uri on the activity as
 * outputUri, so the result handler for cameraRequestCode can read the picture back.
 */
package app.collage.template.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import java.io.File;

public final class TakePhotoListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public TakePhotoListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cameraEditDialog.dismiss();

        // Replacing the VM policy with an empty one removes the check that would otherwise throw
        // FileUriExposedException when a file Uri is passed in an intent.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        path = path + "/PhotoEditor";
        File mediaStorage = new File(path);
        mediaStorage.mkdirs();
        // The file name is fixed, so each capture overwrites the previous one.
        File output = new File(mediaStorage,
                "Editor_Edit.png");
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        activity.outputUri = Uri.fromFile(output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The flags give the camera app read and write access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri);
        Log.i("outPutUri", "" + activity.outputUri);
        activity.startActivityForResult(intent, activity.cameraRequestCode);
    }
}
