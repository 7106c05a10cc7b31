/*
 * Fragment base that inflates the subclass's layout and binds its views with ButterKnife in
 * onCreateView. initView runs in onViewCreated, after binding is done, and the views are unbound
 * in onDestroyView. Each fragment has its own permission service, which receives the results of
 * the fragment's permission requests.
 */
package libs.tjd_module_base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import libs.tjd_module_base.permission.tjdImpl.permission.TJDPermissionService;

/**
 * Base of the tab fragments: inflates loadLayout(), binds its views, then calls initView once the
 * view is created. The bound views are cleared when the view is destroyed.
 */
public abstract class TjdBaseFragment extends Fragment {

    protected TJDPermissionService basePermissionService = new TJDPermissionService();

    private Unbinder unbinder;

    protected abstract int loadLayout();

    protected abstract void initView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(), container, false);
        // The unbinder is kept so the bindings made for this view can be dropped when the view
        // goes.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound fields are set by now, so initView can use them; it runs again each time the
        // view is recreated.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; using them after this point finds them null.
        unbinder.unbind();
    }

    /**
     * getActivity() must be non-null, so this is meant for an attached fragment only.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment's own service gets the answer after the framework's handling.
        basePermissionService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
