/*
 * Applies a tapped gender choice: toggles between a placeholder text and an image, saves the
 * chosen key and position to the login fragment's preferences, then closes the gender dialog.
 */
package org.fenroto.login;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.util.OptionLists;

class GenderItemClickListener implements AdapterView.OnItemClickListener {

    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    GenderItemClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Gender is selected */
    @Override
    public void onItemClick(
            final AdapterView<?> adapter,
            final View view,
            final int position,
            final long id
    ) {
        // Change drawable for gender selection
        if (position == 0) {
            // Row 0 means no gender chosen, so only the placeholder text is shown.
            fragment.genderEmptyText.setVisibility(View.VISIBLE);
            fragment.genderImage.setVisibility(View.GONE);
        } else {
            fragment.genderEmptyText.setVisibility(View.GONE);
            fragment.genderImage.setVisibility(View.VISIBLE);
            // For other rows the option's index is used as a drawable resource id for the image
            // background.
            fragment.genderImage.setBackgroundResource(OptionLists.getGenderOptions(fragment.activity).get(position).getIndex());
        }
        // Store selected value and close dialog
        fragment.userPrefs
                .setMyGender(OptionLists.getGenderOptions(fragment.activity).get(position).getKey());
        fragment.userPrefs.setMyGenderValue(position);
        fragment.genderDialog.dismiss();
    }
}
