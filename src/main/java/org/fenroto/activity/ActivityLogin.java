/*
 * Runs sign-in on two pages: a login form at index 0 and an avatar picker at index 1, which the
 * fragments drive through the StatusCallback methods because swiping is off. onLogin saves the
 * nick and password and calls connect. connect fills the shared FenroTo instance with the user
 * name, device title and token and queues NickServ commands when a password is given. It then
 * either schedules the automatic login step after seven seconds or runs the permission check.
 * startMainActivity opens the main screen and closes this one.
 */
package org.fenroto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.adapter.FragmentListPagerAdapter;
import org.fenroto.graphics.CubePageTransformer;
import org.fenroto.graphics.CustomToast;
import org.fenroto.listeners.StatusCallback;
import org.fenroto.login.AvatarFragment;
import org.fenroto.login.LoginFragment;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.DeviceInfo;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.views.NoSwipeViewPager;

public class ActivityLogin extends FragmentActivity implements StatusCallback {

    private UserPrefs prefs;
    private NoSwipeViewPager pager;
    private FragmentListPagerAdapter pagerAdapter;
    InterstitialAd interstitialAd;
    AlertDialog dialog;
    /**
     * Starts false and is set to true by checkPermissions, requestPermissions or a granted
     * permission result; connect reads it to choose between scheduling the login step and checking
     * permissions.
     */
    private boolean permissionGranted = false;
    /**
     * Set by the first back press on the login page, so the next press there exits.
     */
    private Boolean backPressedOnce = false;

    /**
     * Requests one interstitial for the ad unit id in the string resources; this method only loads
     * it into the field.
     */
    private void loadAds() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_ad1));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Mode 0 becomes mode 3 with the offline flag set and an "extra_connect" extra added; any
     * other mode is passed on unchanged. setResult comes before finish so a caller that started
     * this screen for a result receives RESULT_OK.
     */
    final void startMainActivity() {
        FenroTo fenroTo = FenroTo.getInstance();
        Intent intent = new Intent(this, ActivityMain.class);
        if (fenroTo.getMode() == 0) {
            fenroTo.setMode(3);
            fenroTo.setOffline(true);
            intent.putExtra("extra_connect", true);
        }
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Both permissions must report PERMISSION_GRANTED.
     */
    private boolean hasInternetPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing below Marshmallow. checkSelfPermission returns 0 when granted and -1 when
     * denied, so the sum is 0 only when both are granted; for example, granted plus denied gives
     * -1 and the dialog is shown.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.INTERNET") + checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != 0) {
                showPermissionDialog();
            } else {
                this.permissionGranted = true;
            }
        }
    }

    /**
     * LoginFinishRunnable runs 700 ms later. The Handler binds to the calling thread's looper, so
     * this must be called on a thread that has one, such as the UI thread.
     */
    public void exitAfterDelay() {
        new Handler().postDelayed(new LoginFinishRunnable(this), 700);
    }

    /**
     * The dialog cannot be cancelled, so the user must press accept or cancel; each button's
     * listener holds this activity, and the dialog is kept in the field.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.dialog_permission_text));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new LoginPermissionDialogListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new LoginDialogDismissListener(this));
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * From Android N the configuration holds a locale list whose first entry is the primary
     * locale; older versions expose a single locale field.
     */
    Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Hands the chosen avatar to the page at index 0. If that page is not a LoginFragment or the
     * call throws, the exception is dropped and the avatar stays as it was.
     */
    @Override
    public void onAvatarChosen(String avatar, String color) {
        try {
            ((LoginFragment) this.pagerAdapter.getItem(0)).setAvatar(avatar, color);
        } catch (Exception e) {
        }
    }

    /**
     * The given context is used for the locale because this activity's own resources are not
     * usable before super.attachBaseContext. When the stored tutorial number is 1, the device
     * language is saved first so the wrapped context starts in it; otherwise the stored choice is
     * used.
     */
    protected void attachBaseContext(Context context) {
        UserPrefs prefs = new UserPrefs(context);
        if (prefs.getTutorialNumber() == 1) {
            prefs.setMyLocale(getLocale(context).getLanguage());
        }
        super.attachBaseContext(LocaleContextWrapper.withLocale(context, new Locale(prefs.getMyLocale())));
    }

    public void setPage(int page) {
        this.pager.setCurrentItem(page);
    }

    /**
     * Marks the user as over age and stores the nick and password before connect runs.
     */
    @Override
    public void onLogin(String nick, String password) {
        this.prefs.setOverAge(true);
        this.prefs.setMyNick(nick);
        this.prefs.setMyPass(password);
        connect(nick, password);
    }

    public void connect(String nick, String password) {
        FenroTo fenroTo = FenroTo.getInstance();
        DeviceInfo deviceInfo = new DeviceInfo(this);
        fenroTo.setUserName(nick);
        fenroTo.setTitle(deviceInfo.getAppInfo(this));
        fenroTo.setToken(deviceInfo.getFingerprint());
        // The stored copy of the app info is trimmed, while the title set above keeps the
        // untrimmed text.
        this.prefs.setMyData(deviceInfo.getAppInfo(this).trim());
        // password must not be null. A non-empty password queues GHOST before IDENTIFY: GHOST frees a
        // nick still held by another session, and IDENTIFY then authenticates it. For nick "n1"
        // and password "p1", the first command is "PRIVMSG NICKSERV GHOST n1 p1".
        if (!password.isEmpty()) {
            ArrayList commands = new ArrayList();
            commands.add("PRIVMSG NICKSERV GHOST " + nick + " " + password);
            StringBuilder sb = new StringBuilder("PRIVMSG NICKSERV IDENTIFY ");
            sb.append(nick);
            sb.append(" ");
            sb.append(password);
            commands.add(sb.toString());
            fenroTo.setNames(commands);
        }
        // With permissions already granted, LoginAutoRunnable runs after 7000 ms; otherwise only
        // the permission check runs here, and nothing is scheduled.
        if (this.permissionGranted) {
            new Handler().postDelayed(new LoginAutoRunnable(this), 7000);
        } else {
            checkPermissions();
        }
    }

    /**
     * On the avatar page, back returns to the login page. On the login page the first press only
     * shows a toast, and the second closes the screen after the exitAfterDelay pause.
     */
    public void onBackPressed() {
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else if (!this.backPressedOnce) {
            new CustomToast(this, getResources().getString(R.string.toast_close), 1).show();
            this.backPressedOnce = true;
        } else {
            exitAfterDelay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.prefs = new UserPrefs(this);
        this.pager = findViewById(R.id.viewPager);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new LoginFragment());
        pages.add(new AvatarFragment());
        // The list order fixes the page indexes that onAvatarChosen, onBackPressed and setPage
        // rely on: 0 is the login page, 1 the avatar page.
        this.pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
        this.pager.setAdapter(this.pagerAdapter);
        // Swiping is disabled, so pages change only through setPage, onPreviousPage, onNextPage and back
        // presses.
        this.pager.setPageTransformer(false, new CubePageTransformer());
        this.pager.setPagingEnabled(false);
        loadAds();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only request code 123 is handled. If either permission is still missing after the user
     * answers, the screen finishes; otherwise the flag is set so a later connect schedules the
     * login step.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (!hasInternetPermission()) {
                finish();
                return;
            }
            this.permissionGranted = true;
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the current configuration's language code as the app locale; for example, a Spanish
     * system locale stores "es".
     */
    @Override
    public void saveSystemLanguage() {
        Locale locale = getLocale(this);
        this.prefs.setMyLocale(locale.getLanguage());
    }

    /**
     * Below Marshmallow, permissions are granted at install time, so the flag is set directly
     * without asking.
     */
    @Override
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            this.permissionGranted = true;
        }
    }

    /**
     * ViewPager clamps the index to its page range, so going back from page 0 or forward from the
     * last page stays on the same page.
     */
    @Override
    public void onPreviousPage() {
        this.pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onNextPage() {
        this.pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
}
