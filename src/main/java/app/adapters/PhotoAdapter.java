/*
 * Fills a gallery grid with photos by path and marks each cell with how many times that path
 * appears in the shared selection list. Cells are inflated once and reused through a holder in the
 * view tag. The count is recomputed on every bind, so changes to the selection list appear once
 * the adapter is refreshed.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.kok.collagemaker.R;

import photo.editor.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoAdapter extends ArrayAdapter<String> {

    public LayoutInflater inflater;
    public ArrayList<String> selectedPaths;
    /**
     * Read only when a cell is first inflated, so it has to be set before the grid builds its
     * cells; recycled cells keep the scale type they were created with.
     */
    public boolean fitCenter = false;

    public PhotoAdapter(Context context, List<String> paths, ArrayList<String> selectedPaths) {
        super(context, R.layout.item_gallery_photo, paths);
        this.inflater = LayoutInflater.from(context);
        this.selectedPaths = selectedPaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;

        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_gallery_photo, parent, false);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.counterView = convertView.findViewById(R.id.tvImageCounter);
            if (fitCenter) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            convertView.setTag(holder);

        }
        else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        AppUtils.loadImage(getContext(), holder.imageView, getItem(position));

        // Duplicates are counted because the same path can be selected more than once. For
        // example, a path selected twice shows the badge "2".
        int count = Collections.frequency(selectedPaths, "" + getItem(position));
        if (count != 0) {
            holder.counterView.setVisibility(View.VISIBLE);
            holder.counterView.setText("" + count);
        } else {
            // Using GONE also hides a badge left over from the cell's previous use.
            holder.counterView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class PhotoViewHolder {
        public ImageView  imageView;
        public TextView   counterView;
    }
}
