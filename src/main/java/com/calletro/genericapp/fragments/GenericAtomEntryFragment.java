package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.atom.model.APAtomEntry;

/**
 * A screen about one atom entry, given in the "gallery_entry_key" argument.
 */
public class GenericAtomEntryFragment extends Fragment {

    protected APAtomEntry mAtomEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAtomEntry = (APAtomEntry) getArguments().getSerializable("gallery_entry_key");
        }
    }
}
