/*
 * Fragment that only inflates the fragment_test_two layout, with no listeners or data.
 */
package com.dorvono.merchant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;

public class TestTwoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to container to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_test_two, container, false);
        return view;
    }
}
