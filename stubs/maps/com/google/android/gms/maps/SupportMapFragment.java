// Stand-in for Google Maps' SupportMapFragment (Google Play services cannot run here): a plain
// view in place of the rendered map, and the GoogleMap stand-in that the app draws on.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
