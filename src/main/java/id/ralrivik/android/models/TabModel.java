/*
 * Plain holder pairing a tab's fragment with its title; with no constructor, both fields stay null
 * until their setters run.
 */
package id.ralrivik.android.models;

import androidx.fragment.app.Fragment;

/**
 * One tab of a pager: its fragment and title.
 */
public class TabModel {
    private Fragment fragment;
    private String title;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
