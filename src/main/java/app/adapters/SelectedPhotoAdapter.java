/*
 * Shows the photos picked so far in a RecyclerView, each with a delete control that reports the
 * photo's path to a SelectedPhotoListener. The adapter does not remove anything itself. A row
 * stays until the path list changes and the adapter is notified.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.kok.collagemaker.R;

import photo.editor.AppUtils;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends RecyclerView.Adapter {

    public ArrayList<String> paths;
    public SelectedPhotoListener listener;
    /**
     * Passed to each new holder in onCreateViewHolder, so changing it affects only holders created
     * afterwards.
     */
    public boolean fitCenter = false;


    public SelectedPhotoAdapter(ArrayList<String> paths, SelectedPhotoListener listener) {
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_selected_photo, parent, false);

        return new SelectedPhotoViewHolder(view, fitCenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPhotoViewHolder selectedPhotoViewHolder = (SelectedPhotoViewHolder) holder;

        AppUtils.loadImage(selectedPhotoViewHolder.imageView.getContext(),
                selectedPhotoViewHolder.imageView,
                this.paths.get(position));
        // A new click listener is created on each bind so the delete control is tied to the
        // position currently shown.
        selectedPhotoViewHolder.deleteView.setOnClickListener(new SelectedPhotoClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public static class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View deleteView;

        /**
         * The scale type is set in both branches, so the result does not depend on the layout's
         * default.
         */
        public SelectedPhotoViewHolder(View itemView, boolean fitCenter) {
            super(itemView);

            imageView = itemView.findViewById(R.id.selectedImage);
            deleteView = itemView.findViewById(R.id.deleteView);

            if (fitCenter) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * onRemove receives the path of the tapped row, as looked up by SelectedPhotoClickListener.
     */
    public interface SelectedPhotoListener {
        void onRemove(String path);
    }
}
