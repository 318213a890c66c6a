package com.veltanex.leyou_shop.feas.base;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Called by the host when this fragment's page or tab becomes the selected one; pages that
     * reload on selection override it.
     */
    public void onFragmentSelected() {
    }
}
