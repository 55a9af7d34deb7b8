// Stand-in for the photo editor library's screen (dauroi.photoeditor, served by no registry). It
// shows the picture of the "imageUri" extra with one tool, the project's FilterEffectAction:
// tapping a filter previews it, Apply commits it, Done writes the edited picture to a PNG file and
// returns its file Uri as the result data; Back returns RESULT_CANCELED.
package dauroi.photoeditor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.effect.FilterEffectAction;
import app.ui.callbacks.AppPaths;
import imaging.EffectRenderer;
import imaging.command.EffectCommand;
import photo.editor.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageProcessingActivity extends Activity {
    public static final String TAG = "ImageProcessingActivity";

    private Bitmap image;
    private Bitmap preview;
    private ImageView imageView;
    private FrameLayout maskLayout;
    private FilterEffectAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = AppUtils.loadBitmap(this, (Uri) getIntent().getParcelableExtra("imageUri"));
        if (image == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout imageLayout = new FrameLayout(this);
        imageView = new ImageView(this);
        maskLayout = new FrameLayout(this);
        imageLayout.addView(imageView);
        imageLayout.addView(maskLayout);
        root.addView(imageLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        action = new FilterEffectAction(this);
        root.addView(action.attach(1, null));
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons);
        addButton(buttons, "Apply", v -> action.applyFilter(true));
        addButton(buttons, "Done", v -> done());
        setContentView(root);
        applyEffect(new EffectCommand());
        if (savedInstanceState != null) {
            action.onRestoreState(savedInstanceState);
        }
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows the image with the command applied; Done saves what is shown. */
    public void applyEffect(EffectCommand command) {
        preview = EffectRenderer.render(image, command);
        imageView.setImageBitmap(preview);
    }

    public Bitmap getImage() {
        return image;
    }

    /** Takes a committed result as the image to edit on. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Shows a view over the image; null removes it. */
    public void attachMaskView(View maskView) {
        maskLayout.removeAllViews();
        if (maskView != null) {
            maskLayout.addView(maskView);
        }
    }

    private void done() {
        File dir = new File(AppPaths.appFolderPath);
        dir.mkdirs();
        File file = new File(dir, "Edited_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            preview.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        action.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (action != null) {
            action.release();
        }
        super.onDestroy();
    }
}
