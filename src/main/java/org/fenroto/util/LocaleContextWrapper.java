/*
 * Produces a context whose resources use a given locale, wrapped in this ContextWrapper subclass.
 * Each branch edits the configuration held by the current resources.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper withLocale(Context context, Locale newLocale ) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // API 24 and up also makes the locale the process default list; below API 17, where
        // createConfigurationContext does not exist, the existing resources are updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        } else {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        }
        return new LocaleContextWrapper(context);
    }
}
