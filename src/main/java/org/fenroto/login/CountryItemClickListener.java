/*
 * Applies a tapped country choice: switches between a placeholder text and a flag image, saves the
 * chosen key and position to the login fragment's preferences, then closes the country dialog.
 */
package org.fenroto.login;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.util.OptionLists;

/** Country selection item click */
class CountryItemClickListener implements AdapterView.OnItemClickListener {

    /** Base fragment */
    final LoginFragment fragment;

    /** Constructor */
    CountryItemClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Click on a country */
    @Override
    public void onItemClick(
            final AdapterView<?> adapter,
            final View view,
            final int position,
            final long id
    ) {
        // Change drawable for country selection
        if (position == 0) {
            // Row 0 means no country, so the placeholder text shows and the image hides.
            fragment.countryEmptyText.setVisibility(View.VISIBLE);
            fragment.countryImage.setVisibility(View.GONE);
        } else {
            fragment.countryEmptyText.setVisibility(View.GONE);
            fragment.countryImage.setVisibility(View.VISIBLE);
            // Other rows use the option's index as the drawable resource for the image background.
            fragment.countryImage.setBackgroundResource(OptionLists.getCountries(fragment.activity).get(position).getIndex());
        }
        // Store selected value and close dialog
        fragment.userPrefs.setMyCountry(
                OptionLists.getCountries(fragment.activity).get(position).getKey());
        // The position is kept next to the key, so both must refer to the same countries list.
        fragment.userPrefs.setMyCountryValue(position);
        fragment.countryDialog.dismiss();
    }

}
