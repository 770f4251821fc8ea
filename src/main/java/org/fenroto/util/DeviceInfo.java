/*
 * Builds identifying strings for the current device and user. getAppInfo joins profile values
 * stored in UserPrefs with a locale flag and the app version. getFingerprint combines
 * package-presence checks, root detection, build values, MAC and unique-id readings, and MD5
 * hashes into one pipe-separated string. Every package check goes through isPackageInstalled,
 * which asks the PackageManager for a named package. isRooted stores its result in the rooted
 * field, and getFingerprint calls it before it reads that field.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.joda.time.DateTime;
import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;

/**
 * Class encargada de obtener y generar el fingerprint
 */
public class DeviceInfo {

	/** Contexto de la app */
	Context context;
	private UserPrefs userSettings;
    /**
     * Written by isRooted and read by getFingerprint when it builds the fifth part; stays false
     * until isRooted has run.
     */
    private Boolean rooted = false;
	/**
	 * These three status tags are recomputed on every getFingerprint call, and each tag starts
	 * with its own digit.
	 */
	private String hackStatus;
	private String playServicesStatus;
	private String superUserStatus;

    public DeviceInfo(final Context ctx){
        context = ctx;
		userSettings = new UserPrefs(context);
	}

	/**
	 * Hashes the message's bytes in the platform default charset. Each digest byte becomes two
	 * lowercase hex digits, so a successful result is always 32 characters.
	 */
	public static String md5Hex(final String message) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			final byte[] digest = md.digest();
			final StringBuilder hex = new StringBuilder();
			for (final byte aDigest : digest) {
				// Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
				// sign-extended "ffffffff".
				String byteHex = Integer.toHexString(aDigest & 0xFF);
				// Pads single-digit values, so byte 10 gives "0a" rather than "a" and every byte
				// keeps a width of two.
				while (byteHex.length() < 2) {
					byteHex = "0" + byteHex;
				}
				hex.append(byteHex);
			}
			return hex.toString();
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the MD5 algorithm is unavailable, so callers then hash to an empty
		// string.
		return "";
	}

	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; the
			// GET_ACTIVITIES flag only affects what info comes back, not the yes/no answer.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private boolean hasPlayServices(){
		// True only when the PackageManager reports this package as installed.
		final boolean packageInstalled = isPackageInstalled("com.google.android.gms");
		if (!packageInstalled)
			return false;
		else
			return true;
	}

	/**
	 * Looks up every listed package before testing any of them, so all lookups cost time even when
	 * the first one matches.
	 */
	private boolean hasHackTool(){
		final boolean packageInstalled1 = isPackageInstalled("biz.bokhorst.xprivacy.installer");
		final boolean packageInstalled2 = isPackageInstalled("biz.bokhorst.xprivacy.license");
		final boolean packageInstalled3 = isPackageInstalled("com.findsdk.apppermission");
		final boolean packageInstalled4 = isPackageInstalled("biz.bokhorst.xprivacy");
		final boolean packageInstalled5 = isPackageInstalled("com.vivek.imeichanger");
		final boolean packageInstalled6 = isPackageInstalled("com.vinny.imeitoolkitfree");
		final boolean packageInstalled7 = isPackageInstalled("com.servtified.imei_unlocker");
		final boolean packageInstalled8 = isPackageInstalled("com.themonsterit.EngineerStarter");
		final boolean packageInstalled9 = isPackageInstalled("me.andromo.dev260931.app289612");
		final boolean packageInstalled10 = isPackageInstalled("com.rdata.imei.tools");
		final boolean packageInstalled11 = isPackageInstalled("com.evozi.deviceid");
		final boolean packageInstalled12 = isPackageInstalled("com.edydev.imei");
		final boolean packageInstalled13 = isPackageInstalled("com.cryptotel.chamelephon");
		final boolean packageInstalled14 = isPackageInstalled("com.hanhuy.android.irc.lite");
		final boolean packageInstalled15 = isPackageInstalled("com.liamw.root.androididchanger");
		final boolean packageInstalled16 = isPackageInstalled("tubiapp.com.deviceidchanger");
		final boolean packageInstalled17 = isPackageInstalled("com.vivek.imeichangerpro");
		final boolean packageInstalled18 = isPackageInstalled("de.robv");
		final boolean packageInstalled19 = isPackageInstalled("de.robv.android.xposed");
		final boolean packageInstalled20 = isPackageInstalled("de.robv.android.xposed.installer");
		final boolean packageInstalled21 = isPackageInstalled("com.ceco");
		final boolean packageInstalled22 = isPackageInstalled("com.ceco.gm2.gravitybox");
		final boolean packageInstalled23 = isPackageInstalled("com.ceco.kitkat.gravitybox");
		final boolean packageInstalled24 = isPackageInstalled("eu.donkeyguard");
		final boolean packageInstalled25 = isPackageInstalled("biz.bokhorst.xprivacy.installer");
		final boolean packageInstalled26 = isPackageInstalled("biz.bokhorst");
		final boolean packageInstalled27 = isPackageInstalled("com.vivek.imeichanger");
		final boolean packageInstalled28 = isPackageInstalled("com.magic.imeichanger");
		final boolean packageInstalled29 = isPackageInstalled("ind.fem.black.xposed.mods");
		final boolean packageInstalled30 = isPackageInstalled("ind.fem");
		final boolean packageInstalled31 = isPackageInstalled("eu.donkeyguard");
		final boolean packageInstalled32 = isPackageInstalled("org.numixproject.hermes");
		// The result is true as soon as any one listed package is installed.
		if (!packageInstalled1 &&
				!packageInstalled2 &&
				!packageInstalled3 &&
				!packageInstalled4 &&
				!packageInstalled5 &&
				!packageInstalled6 &&
				!packageInstalled7 &&
				!packageInstalled8 &&
				!packageInstalled9 &&
				!packageInstalled10 &&
				!packageInstalled11 &&
				!packageInstalled12 &&
				!packageInstalled13 &&
				!packageInstalled14 &&
				!packageInstalled15 &&
				!packageInstalled16 &&
				!packageInstalled17 &&
				!packageInstalled18 &&
				!packageInstalled19 &&
				!packageInstalled20 &&
				!packageInstalled21 &&
				!packageInstalled22 &&
				!packageInstalled23 &&
				!packageInstalled24 &&
				!packageInstalled25 &&
				!packageInstalled26 &&
				!packageInstalled27 &&
				!packageInstalled28 &&
				!packageInstalled29 &&
				!packageInstalled30 &&
				!packageInstalled31 &&
				!packageInstalled32)
			return false;
		else
			return true;
	}

	/**
	 * Genera el AppInfo.
     *
	 * @return String
     */
	public String getAppInfo(Context ctx){
		// Reads everything from UserPrefs, but takes the version string from ctx rather than the
		// stored context.
		String loginId = userSettings.getLoginId();
		String userAge = userSettings.getMyAge();
		String userCountry = userSettings.getMyCountry();
		String userGender = userSettings.getMyGender();
		String avatar = userSettings.getMyAvatar();
		String color = userSettings.getMyColor();
		String userStatus = String.valueOf(userSettings.getMyStatus());
		String userLocale = userSettings.getMyLocale();
		String versionN = ctx.getResources().getString(R.string.app_version);

		// Any locale other than en, es or pt keeps the flag "0".
		String bandera = "0";
		if (userLocale.equalsIgnoreCase("en")){
			bandera = "1"; //Inglés
		}
		else if (userLocale.equalsIgnoreCase("es")){
			bandera = "2"; //Español
		}
		else if (userLocale.equalsIgnoreCase("pt")){
			bandera = "3"; //Portugués
		}

		// For example, country "MX", locale "es" and version "1.2" give "MX2-1.2-" followed by
		// login id, avatar, age, gender, color and status, joined by dots.
		return userCountry + bandera + "-" + versionN + "-" +
				loginId + "." +
				avatar + "." +
				userAge + "." +
				userGender + "." +
				color + "." +
				userStatus;
	}

	/**
	 * Checks known packages first and only then probes the filesystem and the which command.
	 */
	public boolean isRooted(){
		final boolean packageInstalled1 = isPackageInstalled("com.noshufou.android.su");
		final boolean packageInstalled2 = isPackageInstalled("eu.chainfire.supersu");
		final boolean packageInstalled3 = isPackageInstalled("com.koushikdutta.rommanager");
		final boolean packageInstalled4 = isPackageInstalled("com.noshufou.android.su.elite");
		final boolean packageInstalled5 = isPackageInstalled("stericson.busybox");
		final boolean packageInstalled6 = isPackageInstalled("com.yellowes.su");
		if (packageInstalled1 ||
				packageInstalled2 ||
				packageInstalled3 ||
				packageInstalled4 ||
				packageInstalled5 ||
				packageInstalled6){
			rooted = true;
		}
		else{
			// Fixed set of su locations probed in order.
			final String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
			// The first path or "which su" lookup that finds su decides; later paths are not checked.
			for (final String path : paths){
				if (new File(path).exists()){
					rooted = true;
					break;
				}
				else{
					Process process = null;
					try {
						// Runs for each path that is missing. Output from which means su is on its
						// search path.
						process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
						final BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
						// Any non-null first line counts as found, whatever its content.
						if (br.readLine() != null){
							rooted = true;
							break;
						}
						else
							rooted = false;
					} catch (final Throwable localThrowable){
						// A failed exec, for example when /system/xbin/which does not exist,
						// counts as not rooted for this path, and the loop moves on.
						rooted = false;
					}
					finally{
						if (process != null){
							// Destroys the child process after every attempt so that none is left
							// running.
							process.destroy();
						}
					}
				}
			}
		}
		return rooted;
	}

    /**
	 * Genera el fingerprint.
     *
	 * @return String
     */
	public String getFingerprint(){
        // isRooted at the third step updates the rooted field, which the fifth part reads again
        // later as "root" + rooted.
        hackStatus = hasHackTool() ? "1Hack" : "1NO";
        playServicesStatus = hasPlayServices() ? "2SI" : "2NO";
        superUserStatus = isRooted() ? "3SI" : "3NO";

		//Primera parte
		String loginId = userSettings.getLoginId();
		String loginDate = userSettings.getLoginDate();

		//Nombre del OS
		String OSName = android.os.Build.VERSION.RELEASE;
		//Modelo
		String model = Build.MODEL;
		//Fabricante
		String manufacturer = Build.MANUFACTURER;
		//Tiempo de compilación
		String buildTime = new DateTime(Build.TIME).toString();
		//Identificador único
		String uniqueId = UniqueIdProvider.getUniqueId().toString();
		//Dirección MAC
		String WLANMac = MacAddressReader.getMacAddress("wlan0");
		//Dirección MAC
		String ETHMac = MacAddressReader.getMacAddress("eth0");

		//Manejo de campos nulos o vacíos
		if (model.isEmpty()){
			// Empty values become fixed placeholders, so each field always adds visible text to
			// the hashed and joined parts.
			model = "MONull";
		}
		if (model.equals("")){
			model = "MONull";
		}
		if (manufacturer.isEmpty()){
			manufacturer = "MANull";
		}
		if (manufacturer.equals("")){
			manufacturer = "MANull";
		}
		if (WLANMac.isEmpty()){
			WLANMac = "WLNull";
		}
		if (WLANMac.equals("")){
			WLANMac = "WLNull";
		}
		if (ETHMac.isEmpty()){
			ETHMac = "ETNull";
		}
		if (ETHMac.equals("")){
			ETHMac = "ETNull";
		}

		//Segunda parte
		String secondPart = md5Hex(WLANMac.replaceAll("[^a-zA-Z0-9]", "") + ETHMac.replaceAll("[^a-zA-Z0-9]", "") + model).replaceAll("[^a-zA-Z0-9]","");

		//Tercera parte
		String cleanBuildTime = buildTime.replaceAll("[^a-zA-Z0-9]","");
		// Two 32-character hashes joined by "-": one over the unique id, and one over the build
		// time and model with punctuation removed.
		String thirdPart = md5Hex(uniqueId) + "-" + md5Hex(cleanBuildTime + model.replaceAll("[^a-zA-Z0-9]",""));

		//Cuarta parte
		String fourthPart = context.getResources().getString(R.string.info_version);

		//Quinta parte
		String fifthPart = OSName + manufacturer + model + "root" + rooted + hackStatus + playServicesStatus + superUserStatus;
		// Removes dots and spaces, so release "8.1.0", manufacturer "Acme", model "X1" on a rooted
		// device give "810AcmeX1roottrue" followed by the three tags.
		fifthPart = fifthPart.replaceAll("[^a-zA-Z0-9]","");

		// Six fields separated by " | ". The first two carry fixed prefixes, the fourth is wrapped
		// in dashes, and the login date keeps only letters and digits.
		return "xxxxxxxx-" + loginId + " | " + "zzzzzzzz-" + secondPart + " | " + thirdPart + " | " + "-" + fourthPart + "- | " + fifthPart + " | " + loginDate.replaceAll("[^a-zA-Z0-9]","");
	}
}
