/*
 * Builds the option lists that the app's pickers show, each one a new ArrayList built entry by
 * entry. The two avatar lists pair a string key with a drawable resource id in NamedCount objects
 * and need no Context. The country, gender and age lists use KeyValueIndex objects holding a
 * stored key, a display label and a drawable id. In those three lists -1 means the entry has no
 * drawable, and each list starts with an anonymous entry. Labels are read from string resources
 * through the given Context. The country list is the only one whose order depends on the device
 * language, which it gets from getDeviceLocale. The methods share no state, so they can be called
 * in any order and as often as needed.
 */
package org.fenroto.util;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

import org.fenroto.R;
import org.fenroto.model.KeyValueIndex;
import org.fenroto.model.NamedCount;

/**
 * Builds the fixed option lists that pickers offer: male and female avatars, countries, genders
 * and the ages 18 to 60. Every method returns a new ArrayList on each call, so a caller
 * may sort, filter or add to its copy without changing what the next caller gets.
 */
public class OptionLists {

    /**
     * Returns the male avatar choices as NamedCount pairs of a string key and a drawable resource id.
     * The keys are not contiguous. They run m2 to m61 (60 entries), m101 to m161 (61) and m201 to
     * m218 (18), so the list holds 139 items. Code that looks an avatar up must match on the key,
     * not on a number formed from the list position.
     */
    public static ArrayList<org.fenroto.model.NamedCount> getMaleAvatarIcons() {
        // The list order here is the order a picker shows the avatars in. Each drawable id is
        // named after its key with a trailing "m", so key "m2" pairs with R.drawable.m2m. Adding
        // an avatar means adding a drawable and a line here, and the new key must not repeat an
        // existing one so that a stored key still points to a single drawable.
        ArrayList<NamedCount> lst = new ArrayList<NamedCount>();
        // The male series starts at m2, and no key "m1" exists anywhere in this list, so a stored
        // "m1" matches nothing here.
        lst.add(new NamedCount("m2" ,Integer.valueOf(R.drawable.m2m)));
        lst.add(new NamedCount("m3" ,Integer.valueOf(R.drawable.m3m)));
        lst.add(new NamedCount("m4" ,Integer.valueOf(R.drawable.m4m)));
        lst.add(new NamedCount("m5" ,Integer.valueOf(R.drawable.m5m)));
        lst.add(new NamedCount("m6" ,Integer.valueOf(R.drawable.m6m)));
        lst.add(new NamedCount("m7" ,Integer.valueOf(R.drawable.m7m)));
        lst.add(new NamedCount("m8" ,Integer.valueOf(R.drawable.m8m)));
        lst.add(new NamedCount("m9" ,Integer.valueOf(R.drawable.m9m)));
        lst.add(new NamedCount("m10" ,Integer.valueOf(R.drawable.m10m)));

        lst.add(new NamedCount("m11" ,Integer.valueOf(R.drawable.m11m)));
        lst.add(new NamedCount("m12" ,Integer.valueOf(R.drawable.m12m)));
        lst.add(new NamedCount("m13" ,Integer.valueOf(R.drawable.m13m)));
        lst.add(new NamedCount("m14" ,Integer.valueOf(R.drawable.m14m)));
        lst.add(new NamedCount("m15" ,Integer.valueOf(R.drawable.m15m)));
        lst.add(new NamedCount("m16" ,Integer.valueOf(R.drawable.m16m)));
        lst.add(new NamedCount("m17" ,Integer.valueOf(R.drawable.m17m)));
        lst.add(new NamedCount("m18" ,Integer.valueOf(R.drawable.m18m)));
        lst.add(new NamedCount("m19" ,Integer.valueOf(R.drawable.m19m)));
        lst.add(new NamedCount("m20" ,Integer.valueOf(R.drawable.m20m)));

        lst.add(new NamedCount("m21" ,Integer.valueOf(R.drawable.m21m)));
        lst.add(new NamedCount("m22" ,Integer.valueOf(R.drawable.m22m)));
        lst.add(new NamedCount("m23" ,Integer.valueOf(R.drawable.m23m)));
        lst.add(new NamedCount("m24" ,Integer.valueOf(R.drawable.m24m)));
        lst.add(new NamedCount("m25" ,Integer.valueOf(R.drawable.m25m)));
        lst.add(new NamedCount("m26" ,Integer.valueOf(R.drawable.m26m)));
        lst.add(new NamedCount("m27" ,Integer.valueOf(R.drawable.m27m)));
        lst.add(new NamedCount("m28" ,Integer.valueOf(R.drawable.m28m)));
        lst.add(new NamedCount("m29" ,Integer.valueOf(R.drawable.m29m)));
        lst.add(new NamedCount("m30" ,Integer.valueOf(R.drawable.m30m)));

        lst.add(new NamedCount("m31" ,Integer.valueOf(R.drawable.m31m)));
        lst.add(new NamedCount("m32" ,Integer.valueOf(R.drawable.m32m)));
        lst.add(new NamedCount("m33" ,Integer.valueOf(R.drawable.m33m)));
        lst.add(new NamedCount("m34" ,Integer.valueOf(R.drawable.m34m)));
        lst.add(new NamedCount("m35" ,Integer.valueOf(R.drawable.m35m)));
        lst.add(new NamedCount("m36" ,Integer.valueOf(R.drawable.m36m)));
        lst.add(new NamedCount("m37" ,Integer.valueOf(R.drawable.m37m)));
        lst.add(new NamedCount("m38" ,Integer.valueOf(R.drawable.m38m)));
        lst.add(new NamedCount("m39" ,Integer.valueOf(R.drawable.m39m)));
        lst.add(new NamedCount("m40" ,Integer.valueOf(R.drawable.m40m)));

        lst.add(new NamedCount("m41" ,Integer.valueOf(R.drawable.m41m)));
        lst.add(new NamedCount("m42" ,Integer.valueOf(R.drawable.m42m)));
        lst.add(new NamedCount("m43" ,Integer.valueOf(R.drawable.m43m)));
        lst.add(new NamedCount("m44" ,Integer.valueOf(R.drawable.m44m)));
        lst.add(new NamedCount("m45" ,Integer.valueOf(R.drawable.m45m)));
        lst.add(new NamedCount("m46" ,Integer.valueOf(R.drawable.m46m)));
        lst.add(new NamedCount("m47" ,Integer.valueOf(R.drawable.m47m)));
        lst.add(new NamedCount("m48" ,Integer.valueOf(R.drawable.m48m)));
        lst.add(new NamedCount("m49" ,Integer.valueOf(R.drawable.m49m)));
        lst.add(new NamedCount("m50" ,Integer.valueOf(R.drawable.m50m)));

        lst.add(new NamedCount("m51" ,Integer.valueOf(R.drawable.m51m)));
        lst.add(new NamedCount("m52" ,Integer.valueOf(R.drawable.m52m)));
        lst.add(new NamedCount("m53" ,Integer.valueOf(R.drawable.m53m)));
        lst.add(new NamedCount("m54" ,Integer.valueOf(R.drawable.m54m)));
        lst.add(new NamedCount("m55" ,Integer.valueOf(R.drawable.m55m)));
        lst.add(new NamedCount("m56" ,Integer.valueOf(R.drawable.m56m)));
        lst.add(new NamedCount("m57" ,Integer.valueOf(R.drawable.m57m)));
        lst.add(new NamedCount("m58" ,Integer.valueOf(R.drawable.m58m)));
        lst.add(new NamedCount("m59" ,Integer.valueOf(R.drawable.m59m)));
        lst.add(new NamedCount("m60" ,Integer.valueOf(R.drawable.m60m)));
        // m61 ends the first run at zero-based index 59. The next key is m101, so nothing between
        // m62 and m100 is defined.
        lst.add(new NamedCount("m61" ,Integer.valueOf(R.drawable.m61m)));

        // The second run starts at index 60 and holds 61 keys, m101 through m161, so m161 lands at
        // index 120.
        lst.add(new NamedCount("m101" ,Integer.valueOf(R.drawable.m101m)));
        lst.add(new NamedCount("m102" ,Integer.valueOf(R.drawable.m102m)));
        lst.add(new NamedCount("m103" ,Integer.valueOf(R.drawable.m103m)));
        lst.add(new NamedCount("m104" ,Integer.valueOf(R.drawable.m104m)));
        lst.add(new NamedCount("m105" ,Integer.valueOf(R.drawable.m105m)));
        lst.add(new NamedCount("m106" ,Integer.valueOf(R.drawable.m106m)));
        lst.add(new NamedCount("m107" ,Integer.valueOf(R.drawable.m107m)));
        lst.add(new NamedCount("m108" ,Integer.valueOf(R.drawable.m108m)));
        lst.add(new NamedCount("m109" ,Integer.valueOf(R.drawable.m109m)));
        lst.add(new NamedCount("m110" ,Integer.valueOf(R.drawable.m110m)));

        lst.add(new NamedCount("m111" ,Integer.valueOf(R.drawable.m111m)));
        lst.add(new NamedCount("m112" ,Integer.valueOf(R.drawable.m112m)));
        lst.add(new NamedCount("m113" ,Integer.valueOf(R.drawable.m113m)));
        lst.add(new NamedCount("m114" ,Integer.valueOf(R.drawable.m114m)));
        lst.add(new NamedCount("m115" ,Integer.valueOf(R.drawable.m115m)));
        lst.add(new NamedCount("m116" ,Integer.valueOf(R.drawable.m116m)));
        lst.add(new NamedCount("m117" ,Integer.valueOf(R.drawable.m117m)));
        lst.add(new NamedCount("m118" ,Integer.valueOf(R.drawable.m118m)));
        lst.add(new NamedCount("m119" ,Integer.valueOf(R.drawable.m119m)));
        lst.add(new NamedCount("m120" ,Integer.valueOf(R.drawable.m120m)));

        lst.add(new NamedCount("m121" ,Integer.valueOf(R.drawable.m121m)));
        lst.add(new NamedCount("m122" ,Integer.valueOf(R.drawable.m122m)));
        lst.add(new NamedCount("m123" ,Integer.valueOf(R.drawable.m123m)));
        lst.add(new NamedCount("m124" ,Integer.valueOf(R.drawable.m124m)));
        lst.add(new NamedCount("m125" ,Integer.valueOf(R.drawable.m125m)));
        lst.add(new NamedCount("m126" ,Integer.valueOf(R.drawable.m126m)));
        lst.add(new NamedCount("m127" ,Integer.valueOf(R.drawable.m127m)));
        lst.add(new NamedCount("m128" ,Integer.valueOf(R.drawable.m128m)));
        lst.add(new NamedCount("m129" ,Integer.valueOf(R.drawable.m129m)));
        lst.add(new NamedCount("m130" ,Integer.valueOf(R.drawable.m130m)));

        lst.add(new NamedCount("m131" ,Integer.valueOf(R.drawable.m131m)));
        lst.add(new NamedCount("m132" ,Integer.valueOf(R.drawable.m132m)));
        lst.add(new NamedCount("m133" ,Integer.valueOf(R.drawable.m133m)));
        lst.add(new NamedCount("m134" ,Integer.valueOf(R.drawable.m134m)));
        lst.add(new NamedCount("m135" ,Integer.valueOf(R.drawable.m135m)));
        lst.add(new NamedCount("m136" ,Integer.valueOf(R.drawable.m136m)));
        lst.add(new NamedCount("m137" ,Integer.valueOf(R.drawable.m137m)));
        lst.add(new NamedCount("m138" ,Integer.valueOf(R.drawable.m138m)));
        lst.add(new NamedCount("m139" ,Integer.valueOf(R.drawable.m139m)));
        lst.add(new NamedCount("m140" ,Integer.valueOf(R.drawable.m140m)));

        lst.add(new NamedCount("m141" ,Integer.valueOf(R.drawable.m141m)));
        lst.add(new NamedCount("m142" ,Integer.valueOf(R.drawable.m142m)));
        lst.add(new NamedCount("m143" ,Integer.valueOf(R.drawable.m143m)));
        lst.add(new NamedCount("m144" ,Integer.valueOf(R.drawable.m144m)));
        lst.add(new NamedCount("m145" ,Integer.valueOf(R.drawable.m145m)));
        lst.add(new NamedCount("m146" ,Integer.valueOf(R.drawable.m146m)));
        lst.add(new NamedCount("m147" ,Integer.valueOf(R.drawable.m147m)));
        lst.add(new NamedCount("m148" ,Integer.valueOf(R.drawable.m148m)));
        lst.add(new NamedCount("m149" ,Integer.valueOf(R.drawable.m149m)));
        lst.add(new NamedCount("m150" ,Integer.valueOf(R.drawable.m150m)));

        lst.add(new NamedCount("m151" ,Integer.valueOf(R.drawable.m151m)));
        lst.add(new NamedCount("m152" ,Integer.valueOf(R.drawable.m152m)));
        lst.add(new NamedCount("m153" ,Integer.valueOf(R.drawable.m153m)));
        lst.add(new NamedCount("m154" ,Integer.valueOf(R.drawable.m154m)));
        lst.add(new NamedCount("m155" ,Integer.valueOf(R.drawable.m155m)));
        lst.add(new NamedCount("m156" ,Integer.valueOf(R.drawable.m156m)));
        lst.add(new NamedCount("m157" ,Integer.valueOf(R.drawable.m157m)));
        lst.add(new NamedCount("m158" ,Integer.valueOf(R.drawable.m158m)));
        lst.add(new NamedCount("m159" ,Integer.valueOf(R.drawable.m159m)));
        lst.add(new NamedCount("m160" ,Integer.valueOf(R.drawable.m160m)));
        // After m161 the keys jump to m201, leaving m162 to m200 undefined.
        lst.add(new NamedCount("m161" ,Integer.valueOf(R.drawable.m161m)));

        // The third run holds 18 keys, m201 through m218, at indexes 121 through 138. That brings
        // the list to 139 entries.
        lst.add(new NamedCount("m201" ,Integer.valueOf(R.drawable.m201m)));
        lst.add(new NamedCount("m202" ,Integer.valueOf(R.drawable.m202m)));
        lst.add(new NamedCount("m203" ,Integer.valueOf(R.drawable.m203m)));
        lst.add(new NamedCount("m204" ,Integer.valueOf(R.drawable.m204m)));
        lst.add(new NamedCount("m205" ,Integer.valueOf(R.drawable.m205m)));
        lst.add(new NamedCount("m206" ,Integer.valueOf(R.drawable.m206m)));
        lst.add(new NamedCount("m207" ,Integer.valueOf(R.drawable.m207m)));
        lst.add(new NamedCount("m208" ,Integer.valueOf(R.drawable.m208m)));
        lst.add(new NamedCount("m209" ,Integer.valueOf(R.drawable.m209m)));
        lst.add(new NamedCount("m210" ,Integer.valueOf(R.drawable.m210m)));

        lst.add(new NamedCount("m211" ,Integer.valueOf(R.drawable.m211m)));
        lst.add(new NamedCount("m212" ,Integer.valueOf(R.drawable.m212m)));
        lst.add(new NamedCount("m213" ,Integer.valueOf(R.drawable.m213m)));
        lst.add(new NamedCount("m214" ,Integer.valueOf(R.drawable.m214m)));
        lst.add(new NamedCount("m215" ,Integer.valueOf(R.drawable.m215m)));
        lst.add(new NamedCount("m216" ,Integer.valueOf(R.drawable.m216m)));
        lst.add(new NamedCount("m217" ,Integer.valueOf(R.drawable.m217m)));
        lst.add(new NamedCount("m218" ,Integer.valueOf(R.drawable.m218m)));


        // A new list is returned on every call, so the caller owns it and can change it without
        // affecting later calls.
        return lst;
    }



    /**
     * Returns the female avatar choices in the same NamedCount form as the male ones, with keys "f..."
     * and drawables named "f...m". The key ranges mirror the male ones, except that this series
     * starts at f1. That gives 61 + 61 + 18 = 140 entries.
     */
    public static ArrayList<org.fenroto.model.NamedCount> getFemaleAvatarIcons() {
        ArrayList<NamedCount> lst = new ArrayList<NamedCount>();
        // Unlike the male list, this series begins at 1. A key found in one list cannot be
        // assumed to exist in the other with the prefix swapped; "m1" has no avatar entry, while
        // "f1" exists here.
        lst.add(new NamedCount("f1" ,Integer.valueOf(R.drawable.f1m)));
        // The female drawables also end in "m", as in f2m for key "f2". The trailing "m" comes
        // from the naming of the drawables and does not mean male.
        lst.add(new NamedCount("f2" ,Integer.valueOf(R.drawable.f2m)));
        lst.add(new NamedCount("f3" ,Integer.valueOf(R.drawable.f3m)));
        lst.add(new NamedCount("f4" ,Integer.valueOf(R.drawable.f4m)));
        lst.add(new NamedCount("f5" ,Integer.valueOf(R.drawable.f5m)));
        lst.add(new NamedCount("f6" ,Integer.valueOf(R.drawable.f6m)));
        lst.add(new NamedCount("f7" ,Integer.valueOf(R.drawable.f7m)));
        lst.add(new NamedCount("f8" ,Integer.valueOf(R.drawable.f8m)));
        lst.add(new NamedCount("f9" ,Integer.valueOf(R.drawable.f9m)));
        lst.add(new NamedCount("f10" ,Integer.valueOf(R.drawable.f10m)));

        lst.add(new NamedCount("f11" ,Integer.valueOf(R.drawable.f11m)));
        lst.add(new NamedCount("f12" ,Integer.valueOf(R.drawable.f12m)));
        lst.add(new NamedCount("f13" ,Integer.valueOf(R.drawable.f13m)));
        lst.add(new NamedCount("f14" ,Integer.valueOf(R.drawable.f14m)));
        lst.add(new NamedCount("f15" ,Integer.valueOf(R.drawable.f15m)));
        lst.add(new NamedCount("f16" ,Integer.valueOf(R.drawable.f16m)));
        lst.add(new NamedCount("f17" ,Integer.valueOf(R.drawable.f17m)));
        lst.add(new NamedCount("f18" ,Integer.valueOf(R.drawable.f18m)));
        lst.add(new NamedCount("f19" ,Integer.valueOf(R.drawable.f19m)));
        lst.add(new NamedCount("f20" ,Integer.valueOf(R.drawable.f20m)));

        lst.add(new NamedCount("f21" ,Integer.valueOf(R.drawable.f21m)));
        lst.add(new NamedCount("f22" ,Integer.valueOf(R.drawable.f22m)));
        lst.add(new NamedCount("f23" ,Integer.valueOf(R.drawable.f23m)));
        lst.add(new NamedCount("f24" ,Integer.valueOf(R.drawable.f24m)));
        lst.add(new NamedCount("f25" ,Integer.valueOf(R.drawable.f25m)));
        lst.add(new NamedCount("f26" ,Integer.valueOf(R.drawable.f26m)));
        lst.add(new NamedCount("f27" ,Integer.valueOf(R.drawable.f27m)));
        lst.add(new NamedCount("f28" ,Integer.valueOf(R.drawable.f28m)));
        lst.add(new NamedCount("f29" ,Integer.valueOf(R.drawable.f29m)));
        lst.add(new NamedCount("f30" ,Integer.valueOf(R.drawable.f30m)));

        lst.add(new NamedCount("f31" ,Integer.valueOf(R.drawable.f31m)));
        lst.add(new NamedCount("f32" ,Integer.valueOf(R.drawable.f32m)));
        lst.add(new NamedCount("f33" ,Integer.valueOf(R.drawable.f33m)));
        lst.add(new NamedCount("f34" ,Integer.valueOf(R.drawable.f34m)));
        lst.add(new NamedCount("f35" ,Integer.valueOf(R.drawable.f35m)));
        lst.add(new NamedCount("f36" ,Integer.valueOf(R.drawable.f36m)));
        lst.add(new NamedCount("f37" ,Integer.valueOf(R.drawable.f37m)));
        lst.add(new NamedCount("f38" ,Integer.valueOf(R.drawable.f38m)));
        lst.add(new NamedCount("f39" ,Integer.valueOf(R.drawable.f39m)));
        lst.add(new NamedCount("f40" ,Integer.valueOf(R.drawable.f40m)));

        lst.add(new NamedCount("f41" ,Integer.valueOf(R.drawable.f41m)));
        lst.add(new NamedCount("f42" ,Integer.valueOf(R.drawable.f42m)));
        lst.add(new NamedCount("f43" ,Integer.valueOf(R.drawable.f43m)));
        lst.add(new NamedCount("f44" ,Integer.valueOf(R.drawable.f44m)));
        lst.add(new NamedCount("f45" ,Integer.valueOf(R.drawable.f45m)));
        lst.add(new NamedCount("f46" ,Integer.valueOf(R.drawable.f46m)));
        lst.add(new NamedCount("f47" ,Integer.valueOf(R.drawable.f47m)));
        lst.add(new NamedCount("f48" ,Integer.valueOf(R.drawable.f48m)));
        lst.add(new NamedCount("f49" ,Integer.valueOf(R.drawable.f49m)));
        lst.add(new NamedCount("f50" ,Integer.valueOf(R.drawable.f50m)));

        lst.add(new NamedCount("f51" ,Integer.valueOf(R.drawable.f51m)));
        lst.add(new NamedCount("f52" ,Integer.valueOf(R.drawable.f52m)));
        lst.add(new NamedCount("f53" ,Integer.valueOf(R.drawable.f53m)));
        lst.add(new NamedCount("f54" ,Integer.valueOf(R.drawable.f54m)));
        lst.add(new NamedCount("f55" ,Integer.valueOf(R.drawable.f55m)));
        lst.add(new NamedCount("f56" ,Integer.valueOf(R.drawable.f56m)));
        lst.add(new NamedCount("f57" ,Integer.valueOf(R.drawable.f57m)));
        lst.add(new NamedCount("f58" ,Integer.valueOf(R.drawable.f58m)));
        lst.add(new NamedCount("f59" ,Integer.valueOf(R.drawable.f59m)));
        lst.add(new NamedCount("f60" ,Integer.valueOf(R.drawable.f60m)));
        // f61 ends the first female run at index 60. That is one place later than m61 ends in the
        // male list, because this run has the extra f1.
        lst.add(new NamedCount("f61" ,Integer.valueOf(R.drawable.f61m)));

        // f101 is at index 61 while m101 is at index 60, so the same number sits at a different
        // position in the two lists. Only the key can connect them.
        lst.add(new NamedCount("f101" ,Integer.valueOf(R.drawable.f101m)));
        lst.add(new NamedCount("f102" ,Integer.valueOf(R.drawable.f102m)));
        lst.add(new NamedCount("f103" ,Integer.valueOf(R.drawable.f103m)));
        lst.add(new NamedCount("f104" ,Integer.valueOf(R.drawable.f104m)));
        lst.add(new NamedCount("f105" ,Integer.valueOf(R.drawable.f105m)));
        lst.add(new NamedCount("f106" ,Integer.valueOf(R.drawable.f106m)));
        lst.add(new NamedCount("f107" ,Integer.valueOf(R.drawable.f107m)));
        lst.add(new NamedCount("f108" ,Integer.valueOf(R.drawable.f108m)));
        lst.add(new NamedCount("f109" ,Integer.valueOf(R.drawable.f109m)));
        lst.add(new NamedCount("f110" ,Integer.valueOf(R.drawable.f110m)));

        lst.add(new NamedCount("f111" ,Integer.valueOf(R.drawable.f111m)));
        lst.add(new NamedCount("f112" ,Integer.valueOf(R.drawable.f112m)));
        lst.add(new NamedCount("f113" ,Integer.valueOf(R.drawable.f113m)));
        lst.add(new NamedCount("f114" ,Integer.valueOf(R.drawable.f114m)));
        lst.add(new NamedCount("f115" ,Integer.valueOf(R.drawable.f115m)));
        lst.add(new NamedCount("f116" ,Integer.valueOf(R.drawable.f116m)));
        lst.add(new NamedCount("f117" ,Integer.valueOf(R.drawable.f117m)));
        lst.add(new NamedCount("f118" ,Integer.valueOf(R.drawable.f118m)));
        lst.add(new NamedCount("f119" ,Integer.valueOf(R.drawable.f119m)));
        lst.add(new NamedCount("f120" ,Integer.valueOf(R.drawable.f120m)));

        lst.add(new NamedCount("f121" ,Integer.valueOf(R.drawable.f121m)));
        lst.add(new NamedCount("f122" ,Integer.valueOf(R.drawable.f122m)));
        lst.add(new NamedCount("f123" ,Integer.valueOf(R.drawable.f123m)));
        lst.add(new NamedCount("f124" ,Integer.valueOf(R.drawable.f124m)));
        lst.add(new NamedCount("f125" ,Integer.valueOf(R.drawable.f125m)));
        lst.add(new NamedCount("f126" ,Integer.valueOf(R.drawable.f126m)));
        lst.add(new NamedCount("f127" ,Integer.valueOf(R.drawable.f127m)));
        lst.add(new NamedCount("f128" ,Integer.valueOf(R.drawable.f128m)));
        lst.add(new NamedCount("f129" ,Integer.valueOf(R.drawable.f129m)));
        lst.add(new NamedCount("f130" ,Integer.valueOf(R.drawable.f130m)));

        lst.add(new NamedCount("f131" ,Integer.valueOf(R.drawable.f131m)));
        lst.add(new NamedCount("f132" ,Integer.valueOf(R.drawable.f132m)));
        lst.add(new NamedCount("f133" ,Integer.valueOf(R.drawable.f133m)));
        lst.add(new NamedCount("f134" ,Integer.valueOf(R.drawable.f134m)));
        lst.add(new NamedCount("f135" ,Integer.valueOf(R.drawable.f135m)));
        lst.add(new NamedCount("f136" ,Integer.valueOf(R.drawable.f136m)));
        lst.add(new NamedCount("f137" ,Integer.valueOf(R.drawable.f137m)));
        lst.add(new NamedCount("f138" ,Integer.valueOf(R.drawable.f138m)));
        lst.add(new NamedCount("f139" ,Integer.valueOf(R.drawable.f139m)));
        lst.add(new NamedCount("f140" ,Integer.valueOf(R.drawable.f140m)));

        lst.add(new NamedCount("f141" ,Integer.valueOf(R.drawable.f141m)));
        lst.add(new NamedCount("f142" ,Integer.valueOf(R.drawable.f142m)));
        lst.add(new NamedCount("f143" ,Integer.valueOf(R.drawable.f143m)));
        lst.add(new NamedCount("f144" ,Integer.valueOf(R.drawable.f144m)));
        lst.add(new NamedCount("f145" ,Integer.valueOf(R.drawable.f145m)));
        lst.add(new NamedCount("f146" ,Integer.valueOf(R.drawable.f146m)));
        lst.add(new NamedCount("f147" ,Integer.valueOf(R.drawable.f147m)));
        lst.add(new NamedCount("f148" ,Integer.valueOf(R.drawable.f148m)));
        lst.add(new NamedCount("f149" ,Integer.valueOf(R.drawable.f149m)));
        lst.add(new NamedCount("f150" ,Integer.valueOf(R.drawable.f150m)));

        lst.add(new NamedCount("f151" ,Integer.valueOf(R.drawable.f151m)));
        lst.add(new NamedCount("f152" ,Integer.valueOf(R.drawable.f152m)));
        lst.add(new NamedCount("f153" ,Integer.valueOf(R.drawable.f153m)));
        lst.add(new NamedCount("f154" ,Integer.valueOf(R.drawable.f154m)));
        lst.add(new NamedCount("f155" ,Integer.valueOf(R.drawable.f155m)));
        lst.add(new NamedCount("f156" ,Integer.valueOf(R.drawable.f156m)));
        lst.add(new NamedCount("f157" ,Integer.valueOf(R.drawable.f157m)));
        lst.add(new NamedCount("f158" ,Integer.valueOf(R.drawable.f158m)));
        lst.add(new NamedCount("f159" ,Integer.valueOf(R.drawable.f159m)));
        lst.add(new NamedCount("f160" ,Integer.valueOf(R.drawable.f160m)));
        // After f161 the keys jump to f201, just as in the male list.
        lst.add(new NamedCount("f161" ,Integer.valueOf(R.drawable.f161m)));

        // The last run holds f201 through f218 at indexes 122 through 139, for 140 entries in all.
        lst.add(new NamedCount("f201" ,Integer.valueOf(R.drawable.f201m)));
        lst.add(new NamedCount("f202" ,Integer.valueOf(R.drawable.f202m)));
        lst.add(new NamedCount("f203" ,Integer.valueOf(R.drawable.f203m)));
        lst.add(new NamedCount("f204" ,Integer.valueOf(R.drawable.f204m)));
        lst.add(new NamedCount("f205" ,Integer.valueOf(R.drawable.f205m)));
        lst.add(new NamedCount("f206" ,Integer.valueOf(R.drawable.f206m)));
        lst.add(new NamedCount("f207" ,Integer.valueOf(R.drawable.f207m)));
        lst.add(new NamedCount("f208" ,Integer.valueOf(R.drawable.f208m)));
        lst.add(new NamedCount("f209" ,Integer.valueOf(R.drawable.f209m)));
        lst.add(new NamedCount("f210" ,Integer.valueOf(R.drawable.f210m)));

        lst.add(new NamedCount("f211" ,Integer.valueOf(R.drawable.f211m)));
        lst.add(new NamedCount("f212" ,Integer.valueOf(R.drawable.f212m)));
        lst.add(new NamedCount("f213" ,Integer.valueOf(R.drawable.f213m)));
        lst.add(new NamedCount("f214" ,Integer.valueOf(R.drawable.f214m)));
        lst.add(new NamedCount("f215" ,Integer.valueOf(R.drawable.f215m)));
        lst.add(new NamedCount("f216" ,Integer.valueOf(R.drawable.f216m)));
        lst.add(new NamedCount("f217" ,Integer.valueOf(R.drawable.f217m)));
        lst.add(new NamedCount("f218" ,Integer.valueOf(R.drawable.f218m)));


        // Each call builds and returns a new list, as in the male method.
        return lst;
    }




    /**
     * Returns 41 KeyValueIndex entries: the anonymous entry first, followed by 40 countries, each
     * with a two-letter key, a label from string resources and a flag drawable. Both language
     * branches hold the same 41 keys and only the order differs. A Spanish device gets the 21
     * entries from AR to VE first and the other 19 after them. Any other device gets one list
     * sorted by country name. Because the position of a country depends on the device language,
     * callers must save the key and not the list index.
     */
    public static ArrayList<org.fenroto.model.KeyValueIndex> getCountries(Context context) {
        // The language is read from the Context's resource configuration and not from
        // Locale.getDefault, so it is the same configuration that supplies the labels below.
        Locale loc = getDeviceLocale(context);

        // Both branches assign arr, so the method never returns null.
        ArrayList<KeyValueIndex> arr = null;

        // Only the language part is compared. es-ES, es-MX and es-US all take this branch, and the
        // region is ignored.
        if (loc.getLanguage().equalsIgnoreCase("es")){
            arr = new ArrayList<KeyValueIndex>();
            // The anonymous entry uses the key "AN" and -1 for its drawable, so code that shows a
            // flag has to check for -1 before it loads the resource. "AN" here does not mean
            // Andorra, whose key is "AD".
            arr.add(new KeyValueIndex("AN", context.getResources().getString(R.string.anonymous), -1));
            // Spain is placed second, right after Argentina, and the other Spanish-speaking
            // entries follow up to VE.
            arr.add(new KeyValueIndex("AR", context.getResources().getString(R.string.c_argentina), R.drawable.f_ar));
            arr.add(new KeyValueIndex("ES", context.getResources().getString(R.string.c_spain), R.drawable.f_es));
            arr.add(new KeyValueIndex("BO", context.getResources().getString(R.string.c_bolivia), R.drawable.f_bo));
            arr.add(new KeyValueIndex("CL", context.getResources().getString(R.string.c_chile), R.drawable.f_cl));
            arr.add(new KeyValueIndex("CO", context.getResources().getString(R.string.c_colombia), R.drawable.f_co));
            arr.add(new KeyValueIndex("CR", context.getResources().getString(R.string.c_costa_rica), R.drawable.f_cr));
            arr.add(new KeyValueIndex("CU", context.getResources().getString(R.string.c_cuba), R.drawable.f_cu));
            arr.add(new KeyValueIndex("DO", context.getResources().getString(R.string.c_dominican_republic), R.drawable.f_do));
            arr.add(new KeyValueIndex("EC", context.getResources().getString(R.string.c_ecuador), R.drawable.f_ec));
            arr.add(new KeyValueIndex("SV", context.getResources().getString(R.string.c_el_salvador), R.drawable.f_sv));
            arr.add(new KeyValueIndex("GT", context.getResources().getString(R.string.c_guatemala), R.drawable.f_gt));
            arr.add(new KeyValueIndex("HN", context.getResources().getString(R.string.c_honduras), R.drawable.f_hn));
            arr.add(new KeyValueIndex("MX", context.getResources().getString(R.string.c_mexico), R.drawable.f_mx));
            arr.add(new KeyValueIndex("NI", context.getResources().getString(R.string.c_nicaragua), R.drawable.f_ni));
            arr.add(new KeyValueIndex("PA", context.getResources().getString(R.string.c_panama), R.drawable.f_pa));
            arr.add(new KeyValueIndex("PY", context.getResources().getString(R.string.c_paraguay), R.drawable.f_py));
            arr.add(new KeyValueIndex("PE", context.getResources().getString(R.string.c_peru), R.drawable.f_pe));
            arr.add(new KeyValueIndex("PR", context.getResources().getString(R.string.c_puerto_rico), R.drawable.f_pr));
            arr.add(new KeyValueIndex("US", context.getResources().getString(R.string.c_united_states), R.drawable.f_us));
            arr.add(new KeyValueIndex("UY", context.getResources().getString(R.string.c_uruguay), R.drawable.f_uy));
            arr.add(new KeyValueIndex("VE", context.getResources().getString(R.string.c_venezuela), R.drawable.f_ve));
            // Andorra's key is "AD" but its drawable is f_an. The drawable names don't always
            // follow the keys, so a drawable cannot be worked out from a key.
            arr.add(new KeyValueIndex("AD", context.getResources().getString(R.string.c_andorra), R.drawable.f_an));
            arr.add(new KeyValueIndex("AU", context.getResources().getString(R.string.c_australia), R.drawable.f_au));
            arr.add(new KeyValueIndex("BR", context.getResources().getString(R.string.c_brazil), R.drawable.f_br));
            arr.add(new KeyValueIndex("CA", context.getResources().getString(R.string.c_canada), R.drawable.f_ca));
            arr.add(new KeyValueIndex("CH", context.getResources().getString(R.string.c_china), R.drawable.f_ch));
            // Keys such as "EN" and "JA" are this list's own codes and must be matched as written.
            // Locale.getCountry on a device in Japan returns "JP", which matches no key here.
            arr.add(new KeyValueIndex("EN", context.getResources().getString(R.string.c_england), R.drawable.f_en));
            arr.add(new KeyValueIndex("FR", context.getResources().getString(R.string.c_france), R.drawable.f_fr));
            arr.add(new KeyValueIndex("DE", context.getResources().getString(R.string.c_germany), R.drawable.f_de));
            arr.add(new KeyValueIndex("GR", context.getResources().getString(R.string.c_greece), R.drawable.f_gr));
            arr.add(new KeyValueIndex("IN", context.getResources().getString(R.string.c_india), R.drawable.f_in));
            arr.add(new KeyValueIndex("IL", context.getResources().getString(R.string.c_israel), R.drawable.f_il));
            arr.add(new KeyValueIndex("IT", context.getResources().getString(R.string.c_italy), R.drawable.f_it));
            arr.add(new KeyValueIndex("JA", context.getResources().getString(R.string.c_japan), R.drawable.f_ja));
            arr.add(new KeyValueIndex("MA", context.getResources().getString(R.string.c_morocco), R.drawable.f_ma));
            arr.add(new KeyValueIndex("NZ", context.getResources().getString(R.string.c_new_zeland), R.drawable.f_nz));
            arr.add(new KeyValueIndex("PT", context.getResources().getString(R.string.c_portugal), R.drawable.f_pt));
            arr.add(new KeyValueIndex("RO", context.getResources().getString(R.string.c_romania), R.drawable.f_ro));
            arr.add(new KeyValueIndex("RU", context.getResources().getString(R.string.c_russia), R.drawable.f_ru));
            arr.add(new KeyValueIndex("TR", context.getResources().getString(R.string.c_turkey), R.drawable.f_tr));

        } else{
            // This branch builds the same 41 entries in a different order. For example, "ES" is at
            // index 36 here but at index 2 in the Spanish branch, so a saved index would point to
            // a different country once the device language changes.
            arr = new ArrayList<KeyValueIndex>();
            // The anonymous entry is first in both branches, so index 0 is the only position that
            // means the same thing in both.
            arr.add(new KeyValueIndex("AN", context.getResources().getString(R.string.anonymous), -1));
            arr.add(new KeyValueIndex("AD", context.getResources().getString(R.string.c_andorra), R.drawable.f_an));
            arr.add(new KeyValueIndex("AR", context.getResources().getString(R.string.c_argentina), R.drawable.f_ar));
            arr.add(new KeyValueIndex("AU", context.getResources().getString(R.string.c_australia), R.drawable.f_au));
            arr.add(new KeyValueIndex("BO", context.getResources().getString(R.string.c_bolivia), R.drawable.f_bo));
            arr.add(new KeyValueIndex("BR", context.getResources().getString(R.string.c_brazil), R.drawable.f_br));
            arr.add(new KeyValueIndex("CA", context.getResources().getString(R.string.c_canada), R.drawable.f_ca));
            arr.add(new KeyValueIndex("CL", context.getResources().getString(R.string.c_chile), R.drawable.f_cl));
            arr.add(new KeyValueIndex("CH", context.getResources().getString(R.string.c_china), R.drawable.f_ch));
            arr.add(new KeyValueIndex("CO", context.getResources().getString(R.string.c_colombia), R.drawable.f_co));
            arr.add(new KeyValueIndex("CR", context.getResources().getString(R.string.c_costa_rica), R.drawable.f_cr));
            arr.add(new KeyValueIndex("CU", context.getResources().getString(R.string.c_cuba), R.drawable.f_cu));
            arr.add(new KeyValueIndex("DO", context.getResources().getString(R.string.c_dominican_republic), R.drawable.f_do));
            arr.add(new KeyValueIndex("EC", context.getResources().getString(R.string.c_ecuador), R.drawable.f_ec));
            arr.add(new KeyValueIndex("SV", context.getResources().getString(R.string.c_el_salvador), R.drawable.f_sv));
            arr.add(new KeyValueIndex("EN", context.getResources().getString(R.string.c_england), R.drawable.f_en));
            arr.add(new KeyValueIndex("FR", context.getResources().getString(R.string.c_france), R.drawable.f_fr));
            arr.add(new KeyValueIndex("DE", context.getResources().getString(R.string.c_germany), R.drawable.f_de));
            arr.add(new KeyValueIndex("GR", context.getResources().getString(R.string.c_greece), R.drawable.f_gr));
            arr.add(new KeyValueIndex("GT", context.getResources().getString(R.string.c_guatemala), R.drawable.f_gt));
            arr.add(new KeyValueIndex("HN", context.getResources().getString(R.string.c_honduras), R.drawable.f_hn));
            arr.add(new KeyValueIndex("IN", context.getResources().getString(R.string.c_india), R.drawable.f_in));
            arr.add(new KeyValueIndex("IL", context.getResources().getString(R.string.c_israel), R.drawable.f_il));
            arr.add(new KeyValueIndex("IT", context.getResources().getString(R.string.c_italy), R.drawable.f_it));
            arr.add(new KeyValueIndex("JA", context.getResources().getString(R.string.c_japan), R.drawable.f_ja));
            arr.add(new KeyValueIndex("MX", context.getResources().getString(R.string.c_mexico), R.drawable.f_mx));
            arr.add(new KeyValueIndex("MA", context.getResources().getString(R.string.c_morocco), R.drawable.f_ma));
            arr.add(new KeyValueIndex("NZ", context.getResources().getString(R.string.c_new_zeland), R.drawable.f_nz));
            arr.add(new KeyValueIndex("NI", context.getResources().getString(R.string.c_nicaragua), R.drawable.f_ni));
            arr.add(new KeyValueIndex("PA", context.getResources().getString(R.string.c_panama), R.drawable.f_pa));
            arr.add(new KeyValueIndex("PY", context.getResources().getString(R.string.c_paraguay), R.drawable.f_py));
            arr.add(new KeyValueIndex("PE", context.getResources().getString(R.string.c_peru), R.drawable.f_pe));
            arr.add(new KeyValueIndex("PT", context.getResources().getString(R.string.c_portugal), R.drawable.f_pt));
            arr.add(new KeyValueIndex("PR", context.getResources().getString(R.string.c_puerto_rico), R.drawable.f_pr));
            arr.add(new KeyValueIndex("RO", context.getResources().getString(R.string.c_romania), R.drawable.f_ro));
            arr.add(new KeyValueIndex("RU", context.getResources().getString(R.string.c_russia), R.drawable.f_ru));
            // Spain is sorted under its name in this list and sits between Russia and Turkey.
            arr.add(new KeyValueIndex("ES", context.getResources().getString(R.string.c_spain), R.drawable.f_es));
            arr.add(new KeyValueIndex("TR", context.getResources().getString(R.string.c_turkey), R.drawable.f_tr));
            arr.add(new KeyValueIndex("US", context.getResources().getString(R.string.c_united_states), R.drawable.f_us));
            arr.add(new KeyValueIndex("UY", context.getResources().getString(R.string.c_uruguay), R.drawable.f_uy));
            arr.add(new KeyValueIndex("VE", context.getResources().getString(R.string.c_venezuela), R.drawable.f_ve));

        }

        // The returned list comes from whichever branch ran. Its labels are already resolved to
        // strings and will not change if the language changes later.
        return arr;



    }

    /**
     * Returns three entries: anonymous, male and female. The labels come from string resources and
     * the two genders have drawables. The anonymous key here is "0", not the "AN" used by the
     * country list, so code checking for the anonymous choice must know which list a value came
     * from.
     */
    public static ArrayList<org.fenroto.model.KeyValueIndex> getGenderOptions(Context context) {

        ArrayList<KeyValueIndex> arr = new ArrayList<KeyValueIndex>();
        // The anonymous entry has no drawable (-1), like the anonymous country.
        arr.add(new KeyValueIndex("0", context.getResources().getString(R.string.anonymous), -1));
        // The genders are stored as "M" and "F". The label text is translated, but the stored key
        // stays the same in every language.
        arr.add(new KeyValueIndex("M", context.getResources().getString(R.string.g_male), R.drawable.gender_male));
        arr.add(new KeyValueIndex("F", context.getResources().getString(R.string.g_female), R.drawable.gender_female));

        // Each call returns a new three-entry list in this fixed order, so indexes 0, 1 and 2 are
        // the same on every call.
        return arr;

    }

    /**
     * Returns the age choices: 18 through 60 and one more entry ("+60"), each
     * as a string key. The display text is the number itself, and none of them has a drawable
     * (-1). With the anonymous entry first, the list has 45 entries.
     */
    public static ArrayList<org.fenroto.model.KeyValueIndex> getAgeOptions(Context context) {

        // The age list has the same shape as the other KeyValueIndex lists, but only its first
        // label comes from resources.
        ArrayList<KeyValueIndex> arr = new ArrayList<KeyValueIndex>();
        // The key "0" for anonymous is not a real age, so code that reads the key as a number gets
        // 0 when the anonymous entry is chosen.
        arr.add(new KeyValueIndex("0", context.getResources().getString(R.string.anonymous), -1));
        // The age labels are plain literals, not string resources, so they look the same in every
        // language. The key and label are equal for each age from 18 to 60.
        arr.add(new KeyValueIndex("18", "18", -1));
        arr.add(new KeyValueIndex("19", "19", -1));
        arr.add(new KeyValueIndex("20", "20", -1));
        arr.add(new KeyValueIndex("21", "21", -1));
        arr.add(new KeyValueIndex("22", "22", -1));
        arr.add(new KeyValueIndex("23", "23", -1));
        arr.add(new KeyValueIndex("24", "24", -1));
        arr.add(new KeyValueIndex("25", "25", -1));
        arr.add(new KeyValueIndex("26", "26", -1));
        arr.add(new KeyValueIndex("27", "27", -1));
        arr.add(new KeyValueIndex("28", "28", -1));
        arr.add(new KeyValueIndex("29", "29", -1));
        arr.add(new KeyValueIndex("30", "30", -1));
        arr.add(new KeyValueIndex("31", "31", -1));
        arr.add(new KeyValueIndex("32", "32", -1));
        arr.add(new KeyValueIndex("33", "33", -1));
        arr.add(new KeyValueIndex("34", "34", -1));
        arr.add(new KeyValueIndex("35", "35", -1));
        arr.add(new KeyValueIndex("36", "36", -1));
        arr.add(new KeyValueIndex("37", "37", -1));
        arr.add(new KeyValueIndex("38", "38", -1));
        arr.add(new KeyValueIndex("39", "39", -1));
        arr.add(new KeyValueIndex("40", "40", -1));
        arr.add(new KeyValueIndex("41", "41", -1));
        arr.add(new KeyValueIndex("42", "42", -1));
        arr.add(new KeyValueIndex("43", "43", -1));
        arr.add(new KeyValueIndex("44", "44", -1));
        arr.add(new KeyValueIndex("45", "45", -1));
        arr.add(new KeyValueIndex("46", "46", -1));
        arr.add(new KeyValueIndex("47", "47", -1));
        arr.add(new KeyValueIndex("48", "48", -1));
        arr.add(new KeyValueIndex("49", "49", -1));
        arr.add(new KeyValueIndex("50", "50", -1));
        arr.add(new KeyValueIndex("51", "51", -1));
        arr.add(new KeyValueIndex("52", "52", -1));
        arr.add(new KeyValueIndex("53", "53", -1));
        arr.add(new KeyValueIndex("54", "54", -1));
        arr.add(new KeyValueIndex("55", "55", -1));
        arr.add(new KeyValueIndex("56", "56", -1));
        arr.add(new KeyValueIndex("57", "57", -1));
        arr.add(new KeyValueIndex("58", "58", -1));
        arr.add(new KeyValueIndex("59", "59", -1));
        arr.add(new KeyValueIndex("60", "60", -1));
        // This is the only entry whose key and label differ. It is stored as "61" but shown as
        // "+60", so code that displays the stored key instead of the label would show 61.
        arr.add(new KeyValueIndex("61", "+60", -1));

        // The caller gets its own list, with the anonymous entry at index 0, age 18 at index 1 and
        // "+60" at index 44.
        return arr;

    }


    /**
     * On Android 7.0 (API 24) and later, this returns the first locale in the configuration's
     * locale list, which is the top preferred language. On older versions it reads the deprecated
     * Configuration.locale field, which is why the deprecation warning is suppressed. Both paths
     * read the Context's resource configuration, so a configuration applied to that Context shows
     * up here.
     */
    @SuppressWarnings("deprecation")
    private static Locale getDeviceLocale(Context context) {
        // Exactly one of the two branches assigns loc, so the variable is always set before it is
        // returned.
        Locale loc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            loc = context.getResources().getConfiguration().getLocales().get(0);
        else
            loc = context.getResources().getConfiguration().locale;
        // The returned Locale is used only for its language in getCountries.
        return loc;
    }





};
