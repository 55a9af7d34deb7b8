package app.collage.template.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class TakePhotoListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public TakePhotoListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // cameraEditDialog must exist here; if it is null, the click throws before the camera
        // opens.
        Dialog dialog = activity.cameraEditDialog;
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        path = path + "/PhotoEditor";
        File mediaStorage = new File(path);
        mediaStorage.mkdirs();
        // The file name is fixed, so each capture overwrites
        // Documents/PhotoEditor/Editor_Edit.png.
        File output = new File(mediaStorage,
                "Editor_Edit.png");
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        // Stored on the activity so the cameraRequestCode result can find where the photo was
        // written.
        activity.outputUri = Uri.fromFile(output);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 3 combines the read (1) and write (2) Uri permission grants.
        intent.addFlags(3);
        intent.putExtra("output", activity.outputUri);
        String str = "";
        Log.i("outPutUri", Intrinsics.stringPlus(str,  activity.outputUri));
        activity.startActivityForResult(intent, activity.cameraRequestCode);
    }
}
