package com.rennofen.android.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts a stack of NoFragment pages in the container fragmentLayoutId(): each started page hides
 * the one below it, and back goes down the stack until the last page closes the activity.
 */
public abstract class CompatActivity extends AppCompatActivity {

    protected abstract int fragmentLayoutId();

    public <T extends NoFragment> void startFragment(Class<T> clazz) {
        startFragment(Fragment.instantiate(this, clazz.getName(), null));
    }

    public void startFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment top = manager.findFragmentById(fragmentLayoutId());
        if (top != null) {
            transaction.hide(top);
        }
        String tag = fragment.getClass().getSimpleName() + manager.getBackStackEntryCount();
        transaction.add(fragmentLayoutId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the top page, or the activity when it is the last one.
     */
    public void finishFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishFragment();
    }
}
