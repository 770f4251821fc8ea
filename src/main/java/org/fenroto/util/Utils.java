package org.fenroto.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.File;

import org.fenroto.R;
import org.fenroto.graphics.FlagEmojiSpanner;
import org.fenroto.model.DefaultValues;

/**
 * Utilidades
 */
public class Utils
{
	/**
	 * Reemplazo para el destacado de hashtags: deja la primera letra de la
	 * etiqueta en mayúscula y las demás en minúsculas.
	 *
	 * @param text Cadena
	 * @return Cadena con la primera letra en mayúscula
	 */
	public static String capitalizeTag(final String text){
		// text must be non-null. A lone "#" makes substring(0, 1) throw, because nothing follows
		// it. For example, "#hELLO" gives "#Hello", and text without "#" is returned unchanged.
		String composeText = text;
		if (composeText.startsWith("#")){
			final String tokensTextWithoutHashtag = composeText.substring(1);
			final String firstLetter = tokensTextWithoutHashtag.substring(0, 1).toUpperCase();
			final String remainingLetters = tokensTextWithoutHashtag.substring(1).toLowerCase();
			composeText = "#" + firstLetter + remainingLetters;
		}
		return composeText;
	}
	
	/**
	 * Obtiene el código de país a partir del loginId.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con el código de país
	 */
	public static String getCountryCode(String fullLoginId, Context context){
		// Takes the text between the second and third dots. For example, "a.b.52.c" gives "52".
		// Fewer than three dots keeps DefaultValues.DEFAULT_COUNTRY_CODE. fullLoginId must be
		// non-null.
		String countryCode = DefaultValues.DEFAULT_COUNTRY_CODE;
        int firstDotPos = 0;
        int secondDotPos = 0;
        // The inner indexOf finds the first dot, so firstDotPos holds the second dot and
        // secondDotPos the third.
        firstDotPos = fullLoginId.indexOf('.', fullLoginId.indexOf(".")+1);
        secondDotPos = fullLoginId.indexOf('.', firstDotPos + 1);
        if (firstDotPos != -1 && secondDotPos != -1) {
        	countryCode = fullLoginId.substring(firstDotPos+1, secondDotPos);
        }

        // A segment equal to the anonymous string resource, in any case, is mapped back to the
        // default code.
        if (countryCode.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
        	countryCode = DefaultValues.DEFAULT_COUNTRY_CODE;
        }
        
        //Si es el código de Cocos, asignar el de Malasia.
        if (countryCode.equalsIgnoreCase("61")){
        	countryCode = "+60";
        }
        
        return countryCode;
    }

	/**
	 * The deletes run first and the creates after. mkdir makes one level only, so Fenroto must
	 * exist before Send, and Send before Audio. Exceptions are swallowed, so a failure silently
	 * leaves a directory missing.
	 */
	public static void createAppDirectories() {
		//Borrar directorios
		try{
			final File pictureDirectoryOld = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Camera/");
			deleteRecursively(pictureDirectoryOld);
			final File sendDirectoryOld = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Send/");
			deleteRecursively(sendDirectoryOld);
			final File audioDirectoryOld = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Send/Audio/");
			deleteRecursively(audioDirectoryOld);
		} catch(Exception e) {

		}

        try {
            final File parentDirectoryOld = new File(Environment.getExternalStorageDirectory() + "/Fenroto/");
            if (!parentDirectoryOld.exists()) {
                parentDirectoryOld.mkdir();
            }
            final File pictureDirectoryOld2 = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Send/");
            if (!pictureDirectoryOld2.exists()) {
                pictureDirectoryOld2.mkdir();
            }

            final File pictureDirectoryOld = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Send/Audio/");
            if (!pictureDirectoryOld.exists()) {
                pictureDirectoryOld.mkdir();
            }
        } catch(Exception e) {

        }
    }

	private static void deleteRecursively(File directory) {
		if (directory.isDirectory()){
			File[] files = directory.listFiles();
			for (File child : files){
				deleteRecursively(child);
			}
		}
		directory.delete();
	}

	public static boolean isGooglePlayInstalled(Context context){
		return isPackageInstalled("com.google.android.gms", context);
	}

	private static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * From API 24 the mode flag is required; FROM_HTML_MODE_LEGACY keeps the older one-argument
	 * behaviour.
	 */
	public static Spanned fromHtmlCompat(String text) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
		}
		else {
			return Html.fromHtml(text);
		}
	}

	/**
	 * Obtiene el segmento del loginId entre el primer y el segundo punto.
	 *
	 * @param fullLoginId Cadena
	 * @return Cadena con el segmento tras el primer punto.
	 */
	public static String getFirstSegment(String fullLoginId){
        String segment = DefaultValues.DEFAULT_FIRST_SEGMENT;
        int firstDotPos = 0;
        int secondDotPos = 0;
        // For example, "a.b.c" gives "b". Fewer than two dots keeps
        // DefaultValues.DEFAULT_FIRST_SEGMENT.
        firstDotPos = fullLoginId.indexOf(".");
        secondDotPos = fullLoginId.indexOf('.', firstDotPos + 1);
        if (firstDotPos != -1 && secondDotPos != -1) {
        	segment = fullLoginId.substring(firstDotPos+1, secondDotPos);
        }
        return segment;
	}
	
	/**
	 * Obtiene el nombre del país a partir del loginId.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con el nombre del nombre del país.
	 */
	public static String getCountryName(String fullLoginId, Context context){
        // The whole text before the first dash is compared, case-insensitively and without
        // truncation. Without a dash, the first two characters of DefaultValues.DEFAULT_COUNTRY
        // are used as the code. A code equal to DEFAULT_COUNTRY itself gives "".
        String countryName = DefaultValues.DEFAULT_COUNTRY;
        
		int dashPos = fullLoginId.indexOf("-");
		String countryCode = countryName;

		if(countryCode.length() > 2)
			countryCode = countryCode.substring(0,2);

		if (dashPos != -1) {
			countryCode = fullLoginId.substring(0,dashPos);
		}

        if (countryCode.equalsIgnoreCase("0")) {
        	countryName = DefaultValues.DEFAULT_COUNTRY;
		} else if (countryCode.equalsIgnoreCase("AN")) {
			countryName = DefaultValues.DEFAULT_COUNTRY;
        } else {
        	if (countryCode.equalsIgnoreCase("AD")) {
        		countryName = context.getResources().getString(R.string.c_andorra);
        	} else if (countryCode.equalsIgnoreCase("AR")) {
        		countryName = context.getResources().getString(R.string.c_argentina);
        	} else if (countryCode.equalsIgnoreCase("AU")) {
        		countryName = context.getResources().getString(R.string.c_australia);
        	} else if (countryCode.equalsIgnoreCase("BO")) {
        		countryName = context.getResources().getString(R.string.c_bolivia);
        	} else if (countryCode.equalsIgnoreCase("BR")) {
        		countryName = context.getResources().getString(R.string.c_brazil);
        	} else if (countryCode.equalsIgnoreCase("CA")) {
        		countryName = context.getResources().getString(R.string.c_canada);
        	} else if (countryCode.equalsIgnoreCase("CL")) {
        		countryName = context.getResources().getString(R.string.c_chile);
        	} else if (countryCode.equalsIgnoreCase("CH")) {
        		countryName = context.getResources().getString(R.string.c_china);
        	} else if (countryCode.equalsIgnoreCase("CO")) {
        		countryName = context.getResources().getString(R.string.c_colombia);
        	} else if (countryCode.equalsIgnoreCase("CR")) {
        		countryName = context.getResources().getString(R.string.c_costa_rica);
        	} else if (countryCode.equalsIgnoreCase("CU")) {
        		countryName = context.getResources().getString(R.string.c_cuba);
        	} else if (countryCode.equalsIgnoreCase("DO")) {
        		countryName = context.getResources().getString(R.string.c_dominican_republic);
        	} else if (countryCode.equalsIgnoreCase("EC")) {
        		countryName = context.getResources().getString(R.string.c_ecuador);
        	} else if (countryCode.equalsIgnoreCase("SV")) {
        		countryName = context.getResources().getString(R.string.c_el_salvador);
        	} else if (countryCode.equalsIgnoreCase("EN")) {
        		countryName = context.getResources().getString(R.string.c_england);
        	} else if (countryCode.equalsIgnoreCase("FR")) {
        		countryName = context.getResources().getString(R.string.c_france);
        	} else if (countryCode.equalsIgnoreCase("DE")) {
        		countryName = context.getResources().getString(R.string.c_germany);
        	} else if (countryCode.equalsIgnoreCase("GR")) {
        		countryName = context.getResources().getString(R.string.c_greece);
        	} else if (countryCode.equalsIgnoreCase("GT")) {
        		countryName = context.getResources().getString(R.string.c_guatemala);
        	} else if (countryCode.equalsIgnoreCase("HN")) {
        		countryName = context.getResources().getString(R.string.c_honduras);
        	} else if (countryCode.equalsIgnoreCase("IN")) {
        		countryName = context.getResources().getString(R.string.c_india);
        	} else if (countryCode.equalsIgnoreCase("IL")) {
        		countryName = context.getResources().getString(R.string.c_israel);
        	} else if (countryCode.equalsIgnoreCase("IT")) {
        		countryName = context.getResources().getString(R.string.c_italy);
        	} else if (countryCode.equalsIgnoreCase("JA")) {
        		countryName = context.getResources().getString(R.string.c_japan);
        	} else if (countryCode.equalsIgnoreCase("MX")) {
        		countryName = context.getResources().getString(R.string.c_mexico);
        	} else if (countryCode.equalsIgnoreCase("MA")) {
        		countryName = context.getResources().getString(R.string.c_morocco);
        	} else if (countryCode.equalsIgnoreCase("NZ")) {
        		countryName = context.getResources().getString(R.string.c_new_zeland);
        	} else if (countryCode.equalsIgnoreCase("NI")) {
        		countryName = context.getResources().getString(R.string.c_nicaragua);
        	} else if (countryCode.equalsIgnoreCase("PA")) {
        		countryName = context.getResources().getString(R.string.c_panama);
        	} else if (countryCode.equalsIgnoreCase("PY")) {
        		countryName = context.getResources().getString(R.string.c_paraguay);
        	} else if (countryCode.equalsIgnoreCase("PE")) {
        		countryName = context.getResources().getString(R.string.c_peru);
        	} else if (countryCode.equalsIgnoreCase("PT")) {
        		countryName = context.getResources().getString(R.string.c_portugal);
        	} else if (countryCode.equalsIgnoreCase("PR")) {
        		countryName = context.getResources().getString(R.string.c_puerto_rico);
        	} else if (countryCode.equalsIgnoreCase("RO")) {
        		countryName = context.getResources().getString(R.string.c_romania);
        	} else if (countryCode.equalsIgnoreCase("RU")) {
        		countryName = context.getResources().getString(R.string.c_russia);
        	} else if (countryCode.equalsIgnoreCase("ES")) {
        		countryName = context.getResources().getString(R.string.c_spain);
        	} else if (countryCode.equalsIgnoreCase("TR")) {
        		countryName = context.getResources().getString(R.string.c_turkey);
        	} else if (countryCode.equalsIgnoreCase("US")) {
        		countryName = context.getResources().getString(R.string.c_united_states);
        	} else if (countryCode.equalsIgnoreCase("UY")) {
        		countryName = context.getResources().getString(R.string.c_uruguay);
        	} else if (countryCode.equalsIgnoreCase("VE")) {
        		countryName = context.getResources().getString(R.string.c_venezuela);
        	} else if (countryCode.equalsIgnoreCase(DefaultValues.DEFAULT_COUNTRY)) {
        		countryName = "";
        	}
        }
        
        return countryName;
    }

	/**
	 * Greater than LOLLIPOP_MR1 (API 22) means API 23 or later.
	 */
	public static boolean isMarshmallowOrLater() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			return true;
		}
		return false;
	}

    /**
     * The theme overload of getDrawable exists only from API 21.
     */
    public static Drawable getThemedDrawable(final Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

	/**
	 * mkdir is not recursive, so a missing Fenroto/Send makes this fall back to the public
	 * Downloads directory. Every returned path ends with "/".
	 */
	public static String getAudioDirectory() {
		final File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Send/Audio/");
		if (!pictureDirectory.exists()) {
			if (pictureDirectory.mkdir()) {
				return Environment.getExternalStorageDirectory() + "/Fenroto/Send/Audio/";
			} else {
				return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
			}
		} else {
			return Environment.getExternalStorageDirectory() + "/Fenroto/Send/Audio/";
		}
	}

    /**
     * Same paths and fallback as getCameraDirectory.
     */
    public static String getCameraFolder() {
        final File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Camera/");
        if (!pictureDirectory.exists()) {
            if (pictureDirectory.mkdir()) {
                return Environment.getExternalStorageDirectory() + "/Fenroto/Camera/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            }
        } else {
            return Environment.getExternalStorageDirectory() + "/Fenroto/Camera/";
        }
    }

    public static String getCameraDirectory() {
        final File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/Fenroto/Camera/");
        if (!pictureDirectory.exists()) {
            if (pictureDirectory.mkdir()) {
                return Environment.getExternalStorageDirectory() + "/Fenroto/Camera/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            }
        } else {
            return Environment.getExternalStorageDirectory() + "/Fenroto/Camera/";
        }
    }

    /**
	 * Obtiene el país a partir del loginId, versión simple, devuelve las primeras dos letras (o dígitos) del loginId.
	 *
	 * @param fullLoginId Cadena
	 * @return Cadena con la primera sección del loginId
	 */
	public static String getCountryPrefix(String fullLoginId){
		// Keeps at most two characters of the text before the first dash. For example, "MX2-2.1-x"
		// gives "MX". No dash gives "0", and a dash at index 0 gives "".
		String prefix;
        int dashPos = 0;
		dashPos = fullLoginId.indexOf("-");
        
        if (dashPos != -1) {
        	prefix = fullLoginId.substring(0,dashPos);
        } else {
        	prefix = "0";
        }
        
        String countryCode = prefix;
		if(countryCode.length() > 2)
			countryCode = countryCode.substring(0,2);
        
        return countryCode;
	}

	/**
	 * Obtiene el genero a partir del loginId.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con el género
	 */
	 public static String getGenderName(String fullLoginId, Context context){
		 // Reads the segment between the third and fourth dots. For example, "a.b.c.M.e" gives the
		 // g_male resource. "0", "A" and unknown values give DefaultValues.DEFAULT_GENDER, while a
		 // segment equal to that default gives "".
		 String genderName = DefaultValues.DEFAULT_GENDER;
		 int firstDotPos = 0;
		 int secondDotPos = 0; 
         int thirdDotPos = 0;
         // Three nested searches: thirdDotPos holds the third dot, and secondDotPos the fourth.
         thirdDotPos = fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf(".")+1)+1);
         secondDotPos = fullLoginId.indexOf('.', thirdDotPos+1);

         if (thirdDotPos != -1 && secondDotPos != -1) {
         	firstDotPos = thirdDotPos;
         	secondDotPos = fullLoginId.indexOf('.', firstDotPos + 1);
         	genderName = fullLoginId.substring(firstDotPos + 1, secondDotPos);
         }

         if (genderName.equalsIgnoreCase("0")) {
         	genderName = DefaultValues.DEFAULT_GENDER;
		 } else if (genderName.equalsIgnoreCase("A")) {
			 genderName = DefaultValues.DEFAULT_GENDER;
		 } else {
         	if (genderName.equalsIgnoreCase("M")) {
        		genderName = context.getResources().getString(R.string.g_male);
        	} else if (genderName.equalsIgnoreCase("F")) {
        		genderName = context.getResources().getString(R.string.g_female);
        	} else if (genderName.equalsIgnoreCase(DefaultValues.DEFAULT_GENDER)) {
        		genderName = "";
        	} else {
        		genderName = DefaultValues.DEFAULT_GENDER;
        	}
         }
         
         return genderName;
	}
	
	/**
	 * Obtiene la clave del género a partir del loginId.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con la clave del género
	 */
	public static String getGenderKey(String fullLoginId, Context context){
		// Same segment as getGenderName, but returns the key "G_M" or "G_F", and "" for anything
		// else.
		String genderName = DefaultValues.DEFAULT_GENDER;
		int thirdDotPos = 0;
		int firstDotPos = 0;
		int secondDotPos = 0; 

        thirdDotPos = fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf(".")+1)+1);
        firstDotPos = thirdDotPos;
        secondDotPos = fullLoginId.indexOf('.', firstDotPos+1);
        if (thirdDotPos != -1 && secondDotPos != -1) {
        	genderName = fullLoginId.substring(firstDotPos + 1, secondDotPos);
        }

        if (genderName.equalsIgnoreCase("0")) {
        	genderName = "";
		} else if (genderName.equalsIgnoreCase("A")) {
			genderName = "";
        } else {
        	if (genderName.equalsIgnoreCase("M")) {
        		genderName = "G_M";
        	} else if (genderName.equalsIgnoreCase("F")) {
        		genderName = "G_F";
        	} else if (genderName.equalsIgnoreCase(DefaultValues.DEFAULT_GENDER)) {
        		genderName = "";
        	} else {
        		genderName = "";
        	}
        }

        return genderName;
	}

	/**
	 * If the directory can't be created, the public Downloads path is returned instead. Both paths
	 * end with "/".
	 */
	public static String getFenrotoDirectory() {
		final File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/Fenroto/");
		if (!pictureDirectory.exists()) {
			if (pictureDirectory.mkdir()) {
				return Environment.getExternalStorageDirectory() + "/Fenroto/";
			} else {
				return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
			}
		} else {
			return Environment.getExternalStorageDirectory() + "/Fenroto/";
		}
	}

	/**
	 * Obtiene el segmento entre el primer guion y el siguiente punto.
	 *
	 * @param fullLoginId Cadena
	 * @return Cadena con el segmento tras el primer guion.
	 */
	public static String getSegmentAfterDash(String fullLoginId){
        // For example, "MX2-2.1-x" gives "2". A missing dash or a missing later dot keeps
        // DefaultValues.DEFAULT_DASH_SEGMENT.
        String segment = DefaultValues.DEFAULT_DASH_SEGMENT;
        int firstDotPos = 0;
        int secondDotPos = 0;
        
        firstDotPos = fullLoginId.indexOf("-");
        secondDotPos = fullLoginId.indexOf('.', firstDotPos + 1);
                
        if (firstDotPos != -1 && secondDotPos != -1) {
        	segment = fullLoginId.substring(firstDotPos+1, secondDotPos);
        }
        return segment;
	}
	
	/**
	 * Obtiene el resto del loginId a partir del quinto punto, hasta llegar al final del login.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con los segmentos restantes separados por puntos.
	 */
	public static String getTrailingSegment(String fullLoginId, Context context){
        // For example, "a.b.c.d.e.f.g" gives "f.g", everything after the fifth dot, including
        // later dots.
        String segment = DefaultValues.DEFAULT_TRAILING_SEGMENT;
        int firstDotPos = 0;
        int secondDotPos = 0;
        firstDotPos = fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf(".") + 1) + 1) + 1) + 1);
        if (firstDotPos != -1) {
    		segment = fullLoginId.substring(firstDotPos+1, fullLoginId.length());
        }
        
        return segment;
	}
	
	/**
	 * Obtiene el segmento entre el cuarto y el quinto punto.
	 *
	 * @param fullLoginId Cadena
	 * @return Cadena con el segmento tras el cuarto punto.
	 */
	public static String getThirdSegment(String fullLoginId){
        // Between the fourth and fifth dots. For example, "a.b.c.d.e.f" gives "e". Otherwise
        // DefaultValues.DEFAULT_THIRD_SEGMENT is returned.
        String segment = DefaultValues.DEFAULT_THIRD_SEGMENT;
        int firstDotPos = 0;
        int secondDotPos = 0;
        
        firstDotPos = fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf('.', fullLoginId.indexOf(".") + 1) + 1) + 1);
        secondDotPos = fullLoginId.indexOf('.', firstDotPos + 1);
                
        if (firstDotPos != -1 && secondDotPos != -1) {
        	segment = fullLoginId.substring(firstDotPos+1, secondDotPos);
        }
        
        return segment;
	}
	
	/**
	 * Obtiene el nombre a mostrar (país y género) a partir del full loginId.
	 *
	 * @param fullLoginId Cadena
	 * @param context Contexto de la app
	 * @return Cadena con el nombre a mostrar.
	 */
	public static SpannableString getDisplayName(String fullLoginId, Context context){
		// Builds "country gender F_prefix" and trims the ends. For example, "52", "G_M" and "MX"
		// give "52 G_M F_MX ". With an empty gender, the inner double space stays ("52  F_MX").
		// Only when all three are empty is the anonymous resource used instead.
		String gender = getGenderKey(fullLoginId, context);
        String country = getCountryCode(fullLoginId, context);
        String ageRange = getCountryPrefix(fullLoginId);
        final String emptyText = "";
        
        if (gender.equalsIgnoreCase(DefaultValues.DEFAULT_GENDER)) gender = emptyText;
        if (country.equalsIgnoreCase(DefaultValues.DEFAULT_COUNTRY_CODE)) country = emptyText;
        if (ageRange.equalsIgnoreCase(DefaultValues.DEFAULT_COUNTRY)) ageRange = emptyText;
        if (ageRange.equalsIgnoreCase("AN")) ageRange = emptyText;
        
        String displayRawName;
        if(gender.isEmpty() && country.isEmpty() && ageRange.isEmpty())
        	displayRawName = context.getResources().getString(R.string.anonymous);
        else {
        	//Solo se antepone F_ si el ageRange no está vacío
        	if(!ageRange.isEmpty())
        		ageRange = "F_" + ageRange;
        	// A trailing space is always appended after trim before the text is passed to
        	// FlagEmojiSpanner.
        	displayRawName = country + " " + gender + " " + ageRange;
        }
    
        return FlagEmojiSpanner.createFlagSpannable(displayRawName.trim() + " ", context);
	}
	
	/**
	 * Obtiene el segmento entre el primer y el segundo guion.
	 *
	 * @param fullLoginId Cadena
	 * @return Cadena con el segmento entre guiones.
	 */
	public static String getSegmentBetweenDashes(String fullLoginId, Context context){
        String segment = DefaultValues.DEFAULT_DASHES_SEGMENT;
        int firstDotPos = 0;
        int secondDotPos = 0;
        
        // For example, "MX2-2.1-x" gives "2.1". Fewer than two dashes keeps
        // DefaultValues.DEFAULT_DASHES_SEGMENT.
        firstDotPos = fullLoginId.indexOf("-");
        secondDotPos = fullLoginId.indexOf('-', firstDotPos + 1);
                
        if (firstDotPos != -1 && secondDotPos != -1) {
        	segment = fullLoginId.substring(firstDotPos+1, secondDotPos);
        }
        return segment;
	}
	
	/**
	 * Obtiene el símbolo al principio del uid.
	 *
	 * @param uidRaw Cadena con el uid.
	 * @return Cadena con el uid.
	 */
	public static String getMarkerPrefix(String uidRaw) {
        // Only the six listed characters count as a marker. Any other start, or an empty uid,
        // gives "". getMarkerPrefix(u) + stripMarkerPrefix(u) always equals u.
        String s = "";
        if (uidRaw.startsWith("~") || uidRaw.startsWith("&") ||
        		uidRaw.startsWith("@") || uidRaw.startsWith("%") || 
        		uidRaw.startsWith("+") || uidRaw.startsWith("#")) {
        	s = uidRaw.substring(0, 1);
        }
        
        return s;
    }
	
	/**
	 * Remueve el símbolo al principio del uid para poder obtener el loginId.
	 *
	 * @param uidRaw Cadena con el uid.
	 * @return Cadena con el login id.
	 */
	public static String stripMarkerPrefix(String uidRaw) {
        String s = uidRaw;
        if (uidRaw.startsWith("~") || uidRaw.startsWith("&") ||
        		uidRaw.startsWith("@") || uidRaw.startsWith("%") || 
        		uidRaw.startsWith("+") || uidRaw.startsWith("#")) {
        	s = uidRaw.substring(1);
        }
        
        return s;
    }

	public static void scanMediaFile(String imagepath, Context context) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(imagepath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

}
