/*
 * Base fragment that owns one spinner ProgressDialog: subclasses show it with a message and hide
 * it, and onDestroyView hides it before the view goes away.
 */
package com.talrirex.minenavi.addons;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private ProgressDialog myDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        dismissLoadingProgress();
        super.onDestroyView();
    }

    protected void showLoadingProgress(String message) {
        myDialog = new ProgressDialog(getActivity());
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setMessage(message);
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so it can be called
     * any number of times.
     */
    protected void dismissLoadingProgress() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }
}
