/*
 * Saves a tapped age choice to the login fragment's preferences, closes the age dialog and shows
 * the chosen label.
 */
package org.fenroto.login;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.util.OptionLists;

/** Age item click */
class AgeItemClickListener implements AdapterView.OnItemClickListener {

    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    AgeItemClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Click on age */
    @Override
    public void onItemClick(
            final AdapterView<?> adapter,
            final View view,
            final int position,
            final long id
    ) {
        // Store selected value and close dialog
        if (position == 0) {
            // Row 0 stores the fixed key "0" instead of looking up that row's key.
            fragment.userPrefs
                    .setMyAge("0");
        } else {
            fragment.userPrefs
                    .setMyAge(OptionLists.getAgeOptions(fragment.activity).get(position).getKey());
        }
        // The position is stored as well as the key, so both describe the same row of the age
        // options list.
        fragment.userPrefs.setMyAgeValue(position);
        fragment.ageDialog.dismiss();
        // Update age text
        fragment.ageText.setText(OptionLists.getAgeOptions(fragment.activity).get(position).getValue());
    }
}
