/*
 * Shared plumbing for the picker and gallery fragments. It keeps the attached context in two
 * fields and registers the host activity with PhotoNavigator on each resume. Its title setters all
 * end in the host activity's setTitle.
 */
package app.gallery.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.developer.kok.collagemaker.ui.PhotoNavigator;

/**
 * Base of the picker and gallery fragments: keeps the host context and sets the host's title.
 */
public class BaseFragment extends Fragment {
    public Context context;
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on each resume, so the host registered last belongs to the fragment resumed last.
        PhotoNavigator.setHost(getActivity());
    }

    public void setTitle(String title) {
        Activity activity = getActivity();
        // Skipped while detached, when getActivity is null.
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleResource(int resId) {
        setTitle(getString(resId));
    }

    public void setPackageTitle(String packageName) {
        setTitle(packageName);
    }

    public boolean isActive() {
        return isAdded() && !isRemoving() && !isDetached() && !getActivity().isFinishing();
    }

    public boolean isAttached() {
        return isAdded();
    }
}
