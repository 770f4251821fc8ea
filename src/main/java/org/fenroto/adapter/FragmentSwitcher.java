/*
 * Swaps the fragment shown in one container view. showFragment replaces the container's content,
 * puts the transaction on the back stack and records the tag, which getCurrentTag returns. Custom
 * animations are set only when Utils.isMarshmallowOrLater reports true.
 */
package org.fenroto.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.fenroto.R;
import org.fenroto.util.Utils;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private View container;
    private String currentTag;

    public FragmentSwitcher(FragmentManager fragmentManager, View container){
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    public String getCurrentTag(){
        return currentTag;
    }

    public void showFragment(Fragment fragment, String tag) {

        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (Utils.isMarshmallowOrLater())
                transaction.setCustomAnimations(R.anim.f_enter_h, R.anim.f_exit_h);
            // The replace targets the container's id, so the container view must have an id.
            transaction.replace(container.getId(), fragment, tag);
            transaction.addToBackStack(null);
            transaction.commit();
            // The tag is recorded only after commit returns. If any step throws, the exception is
            // swallowed and currentTag keeps its previous value.
            currentTag = tag;
        }catch (Exception ignore){
        }

        if(fragmentManager.getFragments().size() > 0){
            fragmentManager.getFragments().remove(0);
        }
    }


}
