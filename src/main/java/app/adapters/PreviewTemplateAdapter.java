/*
 * Shows collage template previews in a RecyclerView, loading each preview image by path and
 * marking the template whose selected flag is set. Each bind attaches a PreviewClickListener for
 * that position. That click listener casts this adapter's listener to the collage editor and
 * updates the editor, including the selection flags on these items.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.kok.collagemaker.R;

import com.developer.kok.collagemaker.model.TemplateItem;

import photo.editor.AppUtils;

import java.util.ArrayList;

public class PreviewTemplateAdapter extends RecyclerView.Adapter {

    public ArrayList<TemplateItem> items;
    public PreviewSelectListener listener;

    public PreviewTemplateAdapter(ArrayList<TemplateItem> items, PreviewSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_preview_template_hor, parent, false);

        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
        AppUtils.loadImage(previewHolder.imageView.getContext(),
                previewHolder.imageView,
                this.items.get(position).previewPath);

        // Both branches are needed because holders are recycled; without the GONE branch, a reused
        // holder could keep the mark of another template.
        if (this.items.get(position).selected) {
            previewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            previewHolder.selectedView.setVisibility(View.GONE);
        }

        // The position is captured at bind time. It stays current because a selection change calls
        // notifyDataSetChanged, which rebinds every row.
        previewHolder.imageView.setOnClickListener(new PreviewClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Declared static so holders keep no reference to the adapter.
     */
    public static class PreviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View selectedView;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            selectedView = itemView.findViewById(R.id.selectedView);

        }
    }

    /**
     * A marker type with no methods; PreviewClickListener casts it to the collage editor.
     */
    public interface PreviewSelectListener {
    }
}
