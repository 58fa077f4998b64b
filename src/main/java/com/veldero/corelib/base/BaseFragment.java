/*
 * Fragment base class with empty hooks that subclasses may override, plus a helper that closes the
 * hosting activity; onCreateView keeps the default Fragment behavior.
 */
package com.veldero.corelib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void onLeave() {
    }

    public void onEnter() {
    }

    public void doRefresh() {

    }


    public void setData(String... data) {

    }

    /**
     * Does nothing while the fragment is detached and getActivity() returns null.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
