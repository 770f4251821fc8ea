/*
 * Draws image spans over short text codes such as "F_FR" or "G_M", so those codes show as flag or
 * gender pictures. On the first call it fills a static map from code to drawable resource id. Each
 * call then builds one regex that matches any key in the map and scans the text with it. Every
 * match gets a StickerImageSpan over exactly the matched characters. The map is shared by all
 * calls and is filled only while it is empty.
 */
package org.fenroto.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenroto.R;

public abstract class FlagEmojiSpanner {

    /**
     * Static code-to-drawable map shared by every call; it stays empty until createFlagSpannable
     * first calls populateFlagMap.
     */
    private static final HashMap<String, Integer> flagResources = new HashMap<>();

    /**
     * On Lollipop and later, the theme-aware getDrawable overload is used; older versions fall
     * back to the one-argument form.
     */
    private static Drawable loadFlagDrawable(Context context, int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId, context.getTheme());
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    public static SpannableString createFlagSpannable(String text, Context context) {
        // load the flags map if it's not loaded already
        if (flagResources.size() == 0) {
            populateFlagMap();
        }

        // The pattern is rebuilt on every call from the current keys. No key is a prefix of
        // another (flag keys have four characters, gender keys three), so the alternation order
        // the HashMap yields does not change which code a match picks.
        String[] flagKeys = flagResources.keySet().toArray(new String[0]);
        StringBuilder regexBuilder = new StringBuilder(flagKeys.length * 3);
        regexBuilder.append('(');
        for (String k : flagKeys) {
            regexBuilder.append(Pattern.quote(k));
            regexBuilder.append('|');
        }
        // Swaps the trailing '|' for ')'. For example, keys G_M and G_F give the pattern
        // (\QG_M\E|\QG_F\E), with Pattern.quote escaping each key.
        regexBuilder.replace(regexBuilder.length() - 1, regexBuilder.length(), ")");

        SpannableString chatLine = new SpannableString(text);
        Pattern p = Pattern.compile(regexBuilder.toString());
        Matcher m = p.matcher(text);
        while (m.find()) {
            String code = m.group();
            // The match always equals a map key because the pattern was built from those keys, so
            // get does not return null here before unboxing.
            int flagId = flagResources.get(code);
            // A new drawable is loaded for each match, so repeated codes do not share one bounds
            // object. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end extend it.
            chatLine.setSpan(new StickerImageSpan(loadFlagDrawable(context, flagId)),
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return chatLine;
    }


    /**
     * Registers 40 flag codes and two gender codes; the gender entries share the same regex as the
     * flags.
     */
    private static void populateFlagMap() {
        flagResources.put("F_AD", R.drawable.f_an);
        flagResources.put("F_AR", R.drawable.f_ar);
        flagResources.put("F_AU", R.drawable.f_au);
        flagResources.put("F_BO", R.drawable.f_bo);
        flagResources.put("F_BR", R.drawable.f_br);
        flagResources.put("F_CA", R.drawable.f_ca);
        flagResources.put("F_CL", R.drawable.f_cl);
        flagResources.put("F_CH", R.drawable.f_ch);
        flagResources.put("F_CO", R.drawable.f_co);
        flagResources.put("F_CR", R.drawable.f_cr);
        flagResources.put("F_CU", R.drawable.f_cu);
        flagResources.put("F_DO", R.drawable.f_do);
        flagResources.put("F_EC", R.drawable.f_ec);
        flagResources.put("F_SV", R.drawable.f_sv);
        flagResources.put("F_EN", R.drawable.f_en);
        flagResources.put("F_FR", R.drawable.f_fr);
        flagResources.put("F_DE", R.drawable.f_de);
        flagResources.put("F_GR", R.drawable.f_gr);
        flagResources.put("F_GT", R.drawable.f_gt);
        flagResources.put("F_HN", R.drawable.f_hn);
        flagResources.put("F_IN", R.drawable.f_in);
        flagResources.put("F_IL", R.drawable.f_il);
        flagResources.put("F_IT", R.drawable.f_it);
        flagResources.put("F_JA", R.drawable.f_ja);
        flagResources.put("F_MX", R.drawable.f_mx);
        flagResources.put("F_MA", R.drawable.f_ma);
        flagResources.put("F_NZ", R.drawable.f_nz);
        flagResources.put("F_NI", R.drawable.f_ni);
        flagResources.put("F_PA", R.drawable.f_pa);
        flagResources.put("F_PY", R.drawable.f_py);
        flagResources.put("F_PE", R.drawable.f_pe);
        flagResources.put("F_PT", R.drawable.f_pt);
        flagResources.put("F_PR", R.drawable.f_pr);
        flagResources.put("F_RO", R.drawable.f_ro);
        flagResources.put("F_RU", R.drawable.f_ru);
        flagResources.put("F_ES", R.drawable.f_es);
        flagResources.put("F_TR", R.drawable.f_tr);
        flagResources.put("F_US", R.drawable.f_us);
        flagResources.put("F_UY", R.drawable.f_uy);
        flagResources.put("F_VE", R.drawable.f_ve);

        flagResources.put("G_M", R.drawable.gender_male);
        flagResources.put("G_F", R.drawable.gender_female);
    }
}
