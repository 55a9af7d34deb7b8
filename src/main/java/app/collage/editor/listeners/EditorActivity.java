/*
 * Runs the free editor screen. onCreate builds the three menus and wires the ItemEditor tap to
 * store the item in selectedItem and open a menu. It then adds each decodable picked photo and
 * starts loading an interstitial. selectedItem is shared by the menus and onActivityResult: while
 * it holds a text, a returning text replaces that item. The Add Text button and saveCollage clear
 * it, so the next text is added as a new item.
 */
package app.collage.editor.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.collage.InterstitialAdLoader;
import app.collage.dialogs.ChoiceDialog;
import app.collage.dialogs.ChoiceItem;
import app.collage.editor.ui.ItemEditor;
import app.collage.model.items.CollageItem;
import app.collage.model.items.TextCollageItem;
import app.collage.model.items.TextItemData;
import app.ui.callbacks.BitmapDecoder;
import photo.editor.AppUtils;

/**
 * The free editor: the picked photos ("imagePaths") and texts from AddTextItemActivity are items
 * on a canvas of the chosen shape. A tap on an item opens its menu (textDialog for a text,
 * photoDialog for a photo); Save renders the canvas and hands it to SaveImageTask.
 */
public class EditorActivity extends AppCompatActivity {

    /**
     * This has the same value as BaseActivity's TEXT_REQUEST.
     */
    public static final int TEXT_REQUEST = 9920;
    /**
     * Width to height of each shape: square, fit (the whole view), golden.
     */
    public static final float[] SHAPE_RATIOS = {1f, 0f, 1.618f};

    public ItemEditor itemEditor;
    public CollageItem selectedItem;
    public ChoiceDialog textDialog;
    public ChoiceDialog photoDialog;
    public ChoiceDialog shapeDialog;
    public InterstitialAdLoader interstitialAd;
    /**
     * The Save button reads this: when true, Save goes through the interstitial first.
     */
    public boolean adLoaded = false;
    public boolean isShapeEnabled = false;
    /**
     * shapeIndex holds the chosen ChoiceItem id, which equals its index into SHAPE_RATIOS.
     */
    public int shapeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_editor);
        itemEditor = findViewById(R.id.itemEditor);
        itemEditor.listener = item -> {
            selectedItem = item;
            (item instanceof TextCollageItem ? textDialog : photoDialog).show();
        };

        // Ids carry the meaning, not positions. The photo menu's only entry sits at position 0,
        // yet its id 2 matches the text menu's delete.
        textDialog = new ChoiceDialog(this, getString(R.string.free_text), Arrays.asList(
                new ChoiceItem(1, getString(R.string.free_edit)), new ChoiceItem(2, getString(R.string.free_delete))),
                new TextMenuListener(this));
        photoDialog = new ChoiceDialog(this, getString(R.string.free_photo), Arrays.asList(
                new ChoiceItem(2, getString(R.string.free_delete))), new PhotoMenuListener(this));
        // Both item menus share one dismissal handler; the shape menu has none.
        textDialog.dismissListener = new DismissListener(this);
        photoDialog.dismissListener = new DismissListener(this);
        shapeDialog = new ChoiceDialog(this, getString(R.string.free_shape), Arrays.asList(
                new ChoiceItem(0, getString(R.string.free_square)), new ChoiceItem(1, getString(R.string.free_fit)),
                new ChoiceItem(2, getString(R.string.free_golden))), (dialog, position, choice) -> {
            // The listener must close the dialog itself, because ChoiceDialog does not.
            dialog.dialog.dismiss();
            isShapeEnabled = true;
            shapeIndex = choice;
            // The choice is used directly as the index, so id 2 (golden) gives 1.618.
            itemEditor.setRatio(SHAPE_RATIOS[choice]);
        });

        ArrayList<String> paths = getIntent().getStringArrayListExtra("imagePaths");
        if (paths != null) {
            for (String path : paths) {
                // Files that fail to decode are skipped, so there can be fewer items than paths.
                Bitmap bitmap = BitmapDecoder.decodeSampledFile(path);
                if (bitmap != null) {
                    itemEditor.add(new CollageItem(bitmap));
                }
            }
        }

        interstitialAd = new InterstitialAdLoader(this);
        // Loading starts at creation so an ad can be ready by Save. When offline, the loader
        // reports a failure instead of requesting.
        interstitialAd.loadInterstitial(getString(R.string.admob_interstitial_main_ids), true, false,
                AppUtils.isNetworkConnected(this), new AdLoadedListener(this));

        findViewById(R.id.btnAddText).setOnClickListener(v -> {
            // A new text: no item is being edited.
            selectedItem = null;
            startActivityForResult(new Intent(this, AddTextItemActivity.class), TEXT_REQUEST);
        });
        findViewById(R.id.btnShape).setOnClickListener(v -> shapeDialog.show());
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            if (adLoaded) {
                // showInterstitial calls this listener's onAdClosed in every outcome: dismissed,
                // failed to show, or no ad held.
                interstitialAd.showInterstitial(getString(R.string.admob_interstitial_main_ids), new InterstitialCloseListener(this));
            } else {
                saveCollage(this);
            }
        });
    }

    /**
     * Drops the selection, so its mark is not saved, and saves the collage.
     */
    public static void saveCollage(EditorActivity activity) {
        activity.selectedItem = null;
        // Clearing selectedItem also means the next text result is added as a new item.
        activity.itemEditor.selected = null;
        new SaveImageTask(activity).execute();
    }

    public Bitmap renderCollage() {
        return itemEditor.render();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled text screen changes nothing and leaves selectedItem as it was.
        if (requestCode == TEXT_REQUEST && resultCode == RESULT_OK && data != null) {
            TextItemData textData = new TextItemData(data.getStringExtra("content"), data.getStringExtra("font"),
                    data.getIntExtra("color", Color.BLACK));
            // An edit (TextMenuListener) replaces the selected text; otherwise the text is new.
            if (selectedItem instanceof TextCollageItem) {
                ((TextCollageItem) selectedItem).setTextData(this, textData);
                // setTextData changes the item in place, so the editor only needs a redraw.
                itemEditor.invalidate();
            } else {
                itemEditor.add(new TextCollageItem(this, textData));
            }
        }
    }
}
