/*
 * Inflates fragment_layout7 unattached and returns it; the fragment holds no fields, data loading
 * or other behaviour.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnetor.wrather.R;

//版本
public class Fragment_version extends FragmentHome {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout7, container,false);
    }
}
