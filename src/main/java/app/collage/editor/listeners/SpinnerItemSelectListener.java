/*
 * Applies a font picked in the spinner to the add-text screen: the selected position indexes the
 * activity's fontItems list, its path becomes fontName, and the text input is redrawn with that
 * typeface.
 */
package app.collage.editor.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.utils.FontUtils;

public class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final AddTextItemActivity.FontHolder holder;

    public SpinnerItemSelectListener(AddTextItemActivity.FontHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i must be a valid index into fontItems, so the spinner's adapter has to list
        // fonts in the same order.
        holder.activity.fontName = holder.activity.fontItems.get(i).path;
        holder.activity.textInput.setTypeface(FontUtils.loadTypeface(holder.activity, holder.activity.fontName));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
