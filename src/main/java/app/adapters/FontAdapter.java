/*
 * Lists font items in an adapter view and draws each entry's name in its own typeface. The closed
 * view and the drop-down rows both go through getFontView, so the selected item and the open list
 * look the same. Rows are recycled through a holder stored in the view's tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.developer.kok.collagemaker.R;

import app.collage.maker.core.models.FontItem;
import app.utils.FontUtils;

import java.util.List;

public class FontAdapter extends ArrayAdapter<FontItem> {

    public LayoutInflater inflater;

    public FontAdapter(Context context, List<FontItem> objects) {
        super(context, R.layout.item_font, objects);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Uses the same rendering as getView so the open list matches the item shown when closed.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getFontView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getFontView(position, convertView, parent);
    }

    public View getFontView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder;

        FontItem font = getItem(position);

        if (convertView == null) {
            holder = new FontViewHolder();
            convertView = inflater.inflate(R.layout.item_font, parent, false);
            holder.label =  convertView.findViewById(R.id.fontView);
            convertView.setTag(holder);
        }
        else {
            holder = (FontViewHolder) convertView.getTag();
        }

        holder.label.setText(font.name);
        // The typeface is loaded from the item's path on every bind, recycled rows included, so
        // each row always shows its own font rather than the one from its previous use.
        holder.label.setTypeface(FontUtils.loadTypeface(getContext(), font.path));

        return convertView;
    }

    public class FontViewHolder {
        public TextView  label;
    }
}
