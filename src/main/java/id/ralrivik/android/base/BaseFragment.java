package id.ralrivik.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Every fragment: inflates onCreateLayout, makes the presenter, then hands the view to initAction.
 * The routes for the error codes go through the host, a BaseActivity.
 */
public abstract class BaseFragment<P, V> extends Fragment {
    private P presenter;

    public abstract View onCreateLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    public abstract void initAction(View view);

    public abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = createPresenter();
        View view = onCreateLayout(inflater, container, savedInstanceState);
        initAction(view);
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    private BaseActivity<?, ?> host() {
        return (BaseActivity<?, ?>) requireActivity();
    }

    public void restartLoginActivity() {
        host().restartLoginActivity();
    }

    public void openMaintenanceActivity() {
        host().openMaintenanceActivity();
    }

    public void openUpdateActivity() {
        host().openUpdateActivity();
    }
}
