/*
 * Shows mirror-effect options in a RecyclerView, drawing each one as an ImageView background from
 * a drawable resource id. Every bind attaches a MirrorClickListener that holds this adapter and
 * the position. That listener reads the adapter's listener field at tap time to reach the mirror
 * activity.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.kok.collagemaker.R;

import app.models.MirrorItem;

import java.util.ArrayList;

public class MirrorAdapter extends RecyclerView.Adapter {

    public ArrayList<MirrorItem> items;
    public MirrorSelectListener listener;

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to it appear once
     * the adapter is notified.
     */
    public MirrorAdapter(ArrayList<MirrorItem> items, Context context) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.mirror_layout, parent, false);

        return new MirrorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MirrorViewHolder mirrorViewHolder = (MirrorViewHolder) holder;

        Log.i("myMirrorAdapter", "" + this.items.get(position).resId);
        // The resource is set as the background rather than the image source, so it fills the
        // view's bounds.
        mirrorViewHolder.imageView.setBackgroundResource(this.items.get(position).resId);

        // A new listener is created on each bind so it captures the position currently shown.
        mirrorViewHolder.imageView.setOnClickListener(new MirrorClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class MirrorViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MirrorViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivMirror);

        }
    }

    /**
     * A marker type with no methods; MirrorClickListener casts the field to MirrorListener to
     * reach the activity.
     */
    public interface MirrorSelectListener {
    }
}
