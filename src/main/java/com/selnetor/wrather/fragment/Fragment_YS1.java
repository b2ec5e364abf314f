/*
 * Inflates fragment_layout8 and returns it; attachToRoot is false because the fragment host adds
 * the returned view itself.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnetor.wrather.R;

public class Fragment_YS1 extends FragmentHome{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout8, container,false);
    }
}
