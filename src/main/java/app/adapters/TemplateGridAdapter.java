/*
 * Shows template thumbnails in a RecyclerView grid, each drawn as an ImageView background from a
 * drawable resource id. Binding attaches a TemplateClickListener for the position, and that
 * listener reads this adapter's templates and listener fields at tap time. The constructor does
 * not set the listener field, so taps do nothing until it is assigned from outside.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.kok.collagemaker.R;

import app.callbacks.TemplateItemClickListener;

import app.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class TemplateGridAdapter extends RecyclerView.Adapter {

    public List<TemplateItem> templates;
    public TemplateItemClickListener listener;

    public TemplateGridAdapter(List<TemplateItem> templates, ArrayList<Integer> arrayList, Context context) {
        this.templates = templates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.template_grid_item, parent, false);

        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;


        // The existing layout params are read and set back unchanged; setLayoutParams also
        // requests a new layout pass.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                templateViewHolder.imageView.getLayoutParams();

        templateViewHolder.imageView.setLayoutParams(mlp);
        // The resource is set as the background, so the thumbnail stretches to the view's bounds.
        templateViewHolder.imageView.setBackgroundResource(templates.get(position).thumbnailRes);

        templateViewHolder.imageView.setOnClickListener(new TemplateClickListener(this, position));

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TemplateViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivTemplateImage);

        }
    }
}
