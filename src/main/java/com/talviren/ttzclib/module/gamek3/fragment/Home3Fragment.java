/*
 * Fragment that only inflates the home3_fragment layout, passing false so the FragmentManager, not
 * the inflater, attaches the view to the container.
 */
package com.talviren.ttzclib.module.gamek3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talviren.commonlib.base.BaseFragment;
import com.talviren.ttzclib.R;

public class Home3Fragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home3_fragment, container, false);
    }

}
