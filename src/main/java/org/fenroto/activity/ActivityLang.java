/*
 * Lets the user pick the app language from two rows, English then Spanish, each marked selected
 * when it matches the locale saved in preferences. Row clicks and the close button go to separate
 * listeners that hold this activity. showLanguageDialog shows a notice whose only button has its
 * own listener. dismissAndFinish closes that notice if it is open and then leaves.
 * attachBaseContext reads the saved locale, so this screen's text follows the locale stored when
 * it was created.
 */
package org.fenroto.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.fenroto.R;
import org.fenroto.adapter.LanguageAdapter;
import org.fenroto.model.SelectableCount;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

public class ActivityLang extends AppCompatActivity {

    /**
     * Holds the dialog from showLanguageDialog; it stays null until that method runs, which is why
     * dismissAndFinish checks it.
     */
    AlertDialog dialog;
    private ListView langList;
    private ImageButton closeButton;
    UserPrefs prefs;

    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.change_language));
        builder.setCancelable(false);
        // The dialog is not cancelable, so back presses and outside taps do not close it; only the
        // accept button, through its listener, acts on it.
        builder.setPositiveButton(getResources().getString(R.string.accept), new LangDialogOkListener(this));
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Closing a showing dialog before finish keeps its window from outliving the activity; the
     * exit animation is set right after finish, on Marshmallow or later only.
     */
    public void dismissAndFinish() {
        if (dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    protected void attachBaseContext(Context newBase) {
        UserPrefs prefs = new UserPrefs(newBase);
        super.attachBaseContext(LocaleContextWrapper.withLocale(newBase, new Locale(prefs.getMyLocale())));
    }

    public void onBackPressed() {
        dismissAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        closeButton = findViewById(R.id.toolbar_close);
        langList = findViewById(R.id.list);
        ArrayList<SelectableCount> langs = new ArrayList<>();
        prefs = new UserPrefs(this);
        String myLocale = prefs.getMyLocale();
        // Matching ignores case, so "EN" selects English; a saved locale that is neither "en" nor
        // "es" leaves both rows unselected.
        if (myLocale.equalsIgnoreCase("en")) {
            langs.add(new SelectableCount(getResources().getString(R.string.lang_us), R.drawable.f_us, true));
        } else {
            langs.add(new SelectableCount(getResources().getString(R.string.lang_us), R.drawable.f_us, false));
        }
        if (myLocale.equalsIgnoreCase("es")) {
            langs.add(new SelectableCount(getResources().getString(R.string.lang_es), R.drawable.f_es, true));
        } else {
            langs.add(new SelectableCount(getResources().getString(R.string.lang_es), R.drawable.f_es, false));
        }
        // The adapter and the click listener see the rows in this order: English at index 0,
        // Spanish at index 1.
        LanguageAdapter adapter = new LanguageAdapter(this, langs);
        langList.setAdapter(adapter);
        langList.setOnItemClickListener(new LangItemClickListener(this));
        closeButton.setOnClickListener(new LangSaveClickListener(this));
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }
}
