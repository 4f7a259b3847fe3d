package com.rennofen.android.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * A page of a CompatActivity: it starts further pages on the same stack and closes itself with
 * finish().
 */
public class NoFragment extends Fragment {

    public void toast(String content) {
        if (getContext() != null) {
            Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    public void startFragment(Class<? extends NoFragment> clazz) {
        startFragment(fragment(clazz, null));
    }

    public void startFragment(NoFragment fragment) {
        ((CompatActivity) getActivity()).startFragment(fragment);
    }

    public NoFragment fragment(Class<? extends NoFragment> clazz, Bundle bundle) {
        return (NoFragment) Fragment.instantiate(getContext(), clazz.getName(), bundle);
    }

    /**
     * Pops this page, or finishes the activity when it is the only one.
     */
    public void finish() {
        ((CompatActivity) getActivity()).finishFragment();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}
