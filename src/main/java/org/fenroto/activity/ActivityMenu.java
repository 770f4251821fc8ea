/*
 * Settings menu with a profile header and a list of switches and buttons. onCreate reads each
 * control's first state from UserPrefs and sends later changes to listeners that hold this
 * activity. It binds every view, sizes the icons, fills the header and wires the controls.
 * refreshProfile loads the profile image and runs again when a result with REQUEST_CODE_SETTINGS
 * and RESULT_OK arrives. The font size dialog and the close path share the dialog field, so each
 * dismisses any showing dialog first. Permission answers for three request codes become accepted
 * or denied notices.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.PermissionDialogs;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityMenu extends AppCompatActivity {

    private Button blockedButton;
    private SwitchCompat notificationsSwitch, privatesSwitch, longCopySwitch;
    private SwitchCompat filesSwitch, roomsInfoSwitch;
    private CheckBox vibrationCheck, soundCheck;
    private TextView profileNick, profileDesc, menuId;
    private FrameLayout profilePhotoContent;
    CircleImageView profilePhoto;
    private CircleImageView profileAvatar;
    /**
     * Shown only while notifications are on; onCreate sets its visibility from the saved setting.
     */
    RelativeLayout notificationsDetails;
    private ImageButton closeButton;
    private Button roomsButton, disconnectButton, languageButton, fontSizeButton;
    /**
     * Set to this in onCreate; the font dialog builder and the permission notices use it, so
     * neither works before onCreate has run.
     */
    Context context;
    /**
     * The one dialog this menu tracks; a new font dialog replaces it after dismissDialog has
     * closed the old one.
     */
    AlertDialog dialog;
    UserPrefs prefs;
    /**
     * Compared with the returned request code in onActivityResult to decide whether to reload the
     * profile.
     */
    static int REQUEST_CODE_SETTINGS = 12345;

    /**
     * Dismisses any dialog before finishing so its window does not outlive the activity; the exit
     * animation follows finish, on Marshmallow or later only.
     */
    public void closeMenu() {
        dismissDialog();
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && this.dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Relies on the context field set in onCreate. Entries appear as small, normal, large, the
     * same order updateFontLabel reads as 1, 2, 3; the saved size's entry is checked.
     */
    public void showFontSizeDialog() {
        dismissDialog();
        ArrayList<String> sizes = new ArrayList<>();
        sizes.add(this.getResources().getString(R.string.menu_font_small));
        sizes.add(this.getResources().getString(R.string.menu_font_normal));
        sizes.add(this.getResources().getString(R.string.menu_font_large));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sizes);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(this.getResources().getString(R.string.menu_font).toUpperCase());
        // Preferences store the size as 1 to 3, while the list index starts at 0, so a stored 2
        // checks "normal" at index 1. The click listener receives the picked index.
        builder.setSingleChoiceItems(arrayAdapter, prefs.getFontSize() - 1, new FontSizeChoiceClickListener(this));
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads ten menu icons. Only if every one loads are they sized to one square and set as the
     * left drawable of their controls. If any load throws or returns null, no icon is set.
     */
    public void setMenuIcons() {
        Drawable disconnectDrawable = null;
        Drawable roomsDrawable = null;
        Drawable privatesDrawable = null;
        Drawable notificationDrawable = null;
        Drawable blockedDrawable = null;
        Drawable filesDrawable = null;
        Drawable roomsInfoDrawable = null;
        Drawable languageDrawable = null;
        Drawable fontDrawable = null;
        Drawable longCopyDrawable = null;
        try {
            disconnectDrawable = ContextCompat.getDrawable(this, R.drawable.item_power);
            roomsDrawable = ContextCompat.getDrawable(this, R.drawable.item_list);
            privatesDrawable = ContextCompat.getDrawable(this, R.drawable.item_message);
            notificationDrawable = ContextCompat.getDrawable(this, R.drawable.item_notification);
            blockedDrawable = ContextCompat.getDrawable(this, R.drawable.item_block);
            filesDrawable = ContextCompat.getDrawable(this, R.drawable.item_file);
            roomsInfoDrawable = ContextCompat.getDrawable(this, R.drawable.item_info);
            languageDrawable = ContextCompat.getDrawable(this, R.drawable.item_lang);
            fontDrawable = ContextCompat.getDrawable(this, R.drawable.item_font);
            longCopyDrawable = ContextCompat.getDrawable(this, R.drawable.item_copy);
        } catch (Exception e) {
        }
        if (disconnectDrawable != null && roomsDrawable != null && privatesDrawable != null && notificationDrawable != null && blockedDrawable != null && filesDrawable != null && roomsInfoDrawable != null && languageDrawable != null && fontDrawable != null && longCopyDrawable != null) {
            // The side is half the power icon's intrinsic height, truncated: an icon 75 px tall
            // gives 37.5, so every icon gets 37 by 37 bounds.
            int width = (int) ((((double) disconnectDrawable.getIntrinsicHeight()) * 0.5d));
            disconnectDrawable.setBounds(0, 0, width, width);
            roomsDrawable.setBounds(0, 0, width, width);
            privatesDrawable.setBounds(0, 0, width, width);
            notificationDrawable.setBounds(0, 0, width, width);
            blockedDrawable.setBounds(0, 0, width, width);
            filesDrawable.setBounds(0, 0, width, width);
            roomsInfoDrawable.setBounds(0, 0, width, width);
            languageDrawable.setBounds(0, 0, width, width);
            fontDrawable.setBounds(0, 0, width, width);
            longCopyDrawable.setBounds(0, 0, width, width);
            // setCompoundDrawables draws with the bounds set above rather than intrinsic sizes,
            // which is why the bounds must be set first.
            disconnectButton.setCompoundDrawables(disconnectDrawable, null, null, null);
            roomsButton.setCompoundDrawables(roomsDrawable, null, null, null);
            privatesSwitch.setCompoundDrawables(privatesDrawable, null, null, null);
            notificationsSwitch.setCompoundDrawables(notificationDrawable, null, null, null);
            blockedButton.setCompoundDrawables(blockedDrawable, null, null, null);
            filesSwitch.setCompoundDrawables(filesDrawable, null, null, null);
            roomsInfoSwitch.setCompoundDrawables(roomsInfoDrawable, null, null, null);
            languageButton.setCompoundDrawables(languageDrawable, null, null, null);
            fontSizeButton.setCompoundDrawables(fontDrawable, null, null, null);
            longCopySwitch.setCompoundDrawables(longCopyDrawable, null, null, null);
        }
    }

    /**
     * permitAll lifts StrictMode checks for the calling thread. runOnUiThread then runs
     * LoadProfileImageTask at once when already on the UI thread and posts it otherwise.
     */
    public void refreshProfile() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.runOnUiThread(new LoadProfileImageTask(this));
    }

    /**
     * Builds the label as the font title, ": ", then the size name, so 3 gives the font title
     * followed by the large size string. A value outside 1 to 3 leaves the text unchanged. num is
     * unboxed for the comparisons, so null throws a NullPointerException.
     */
    @SuppressLint("SetTextI18n")
    public void updateFontLabel(Integer num) {
       if (num == 1) {
           this.fontSizeButton.setText(this.getResources().getString(R.string.menu_font) + ": " + this.getResources().getString(R.string.menu_font_small));
       } else if (num == 2) {
           this.fontSizeButton.setText(this.getResources().getString(R.string.menu_font) + ": " + this.getResources().getString(R.string.menu_font_normal));
       } else if (num == 3) {
           this.fontSizeButton.setText(this.getResources().getString(R.string.menu_font) + ": " + this.getResources().getString(R.string.menu_font_large));
       }

    }

    protected void attachBaseContext(Context newBase) {
        UserPrefs prefs = new UserPrefs(newBase);
        super.attachBaseContext(LocaleContextWrapper.withLocale(newBase, new Locale(prefs.getMyLocale())));
    }

    /**
     * Only the settings request coming back with RESULT_OK reloads the profile; other results,
     * including a cancel, get nothing beyond the superclass call.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SETTINGS) {
            refreshProfile();
        }
    }

    public void onBackPressed() {
        closeMenu();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        prefs = new UserPrefs(this);
        // Set before setMenuIcons and the listeners, which can open dialogs or notices that use
        // it.
        context = this;
        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new MenuCloseClickListener(this));
        profileNick = findViewById(R.id.profileNick);
        profilePhotoContent = findViewById(R.id.profilePhotoContent);
        profilePhoto = findViewById(R.id.profilePhoto);
        profileAvatar = findViewById(R.id.profileAvatar);
        profileDesc = findViewById(R.id.profileDesc);
        menuId = findViewById(R.id.menu_id);
        roomsButton = findViewById(R.id.rooms);
        disconnectButton = findViewById(R.id.disconnect);
        blockedButton = findViewById(R.id.blocked);
        filesSwitch = findViewById(R.id.files);
        privatesSwitch = findViewById(R.id.privates);
        notificationsSwitch = findViewById(R.id.notifications);
        notificationsDetails = findViewById(R.id.notifications_details);
        vibrationCheck = findViewById(R.id.vibration);
        soundCheck = findViewById(R.id.sound);
        roomsInfoSwitch = findViewById(R.id.rooms_info);
        languageButton = findViewById(R.id.language);
        fontSizeButton = findViewById(R.id.font_size);
        longCopySwitch = findViewById(R.id.long_copy);
        // Must run after the view lookups above, because it sets drawables on those fields.
        setMenuIcons();
        menuId.setText("ID: " + this.prefs.getLoginId());
        // Looks up a drawable in this package by the saved avatar name; getIdentifier returns 0
        // when no drawable has that name.
        int resId = getResources().getIdentifier(this.prefs.getMyAvatar(),
                "drawable", getPackageName());
        profileNick.setText(this.prefs.getMyNick());
        profileDesc.setText(Utils.getDisplayName(this.prefs.getMyData(), context));
        // Status 1 shows both the photo and the avatar, makes the photo area clickable and loads
        // the photo. Any other status hides only the photo and leaves the avatar as laid out.
        if (prefs.getMyStatus() == 1) {
            profilePhoto.setVisibility(View.VISIBLE);
            profileAvatar.setVisibility(View.VISIBLE);
            profilePhotoContent.setOnClickListener(new MenuAccountClickListener(this));
            refreshProfile();
        } else {
            profilePhoto.setVisibility(View.GONE);
        }
        profileAvatar.setImageResource(resId);
        // The saved color has no "#", so "3f51b5" becomes "#3f51b5"; Color.parseColor throws
        // IllegalArgumentException for text that is not a valid color.
        profileAvatar.setCircleBackgroundColor(Color.parseColor("#" + prefs.getMyColor()));
        roomsButton.setOnClickListener(new MenuRoomListClickListener(this));
        disconnectButton.setOnClickListener(new MenuDisconnectClickListener(this));
        blockedButton.setOnClickListener(new MenuBlockListClickListener(this));
        if (this.prefs.isNotification()) {
            notificationsDetails.setVisibility(View.VISIBLE);
        } else {
            notificationsDetails.setVisibility(View.GONE);
        }
        // Each control gets its saved value before its listener is attached, so these first
        // setChecked calls do not trigger the listeners.
        notificationsSwitch.setChecked(prefs.isNotification());
        notificationsSwitch.setOnCheckedChangeListener(new MenuNotificationsToggleListener(this));
        vibrationCheck.setChecked(prefs.isVibrate());
        vibrationCheck.setOnCheckedChangeListener(new MenuVibrationToggleListener(this));
        soundCheck.setChecked(prefs.isSound());
        soundCheck.setOnCheckedChangeListener(new MenuSoundToggleListener(this));
        filesSwitch.setChecked(prefs.isEnabledFiles());
        filesSwitch.setOnCheckedChangeListener(new MenuFilesToggleListener(this));
        privatesSwitch.setChecked(prefs.isQuery());
        privatesSwitch.setOnCheckedChangeListener(new MenuPrivatesToggleListener(this));
        roomsInfoSwitch.setChecked(prefs.isRoomInfo());
        roomsInfoSwitch.setOnCheckedChangeListener(new MenuRoomsInfoToggleListener(this));
        longCopySwitch.setChecked(prefs.isLongCopy());
        longCopySwitch.setOnCheckedChangeListener(new MenuLongCopyToggleListener(this));
        // A label appears only when the saved size is 1, 2 or 3.
        updateFontLabel(prefs.getFontSize());
        fontSizeButton.setOnClickListener(new MenuFontSizeClickListener(this));
        languageButton.setOnClickListener(new LanguageMenuClickListener(this));
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }

    /**
     * Codes 444, 445 and 446 are handled the same way. An empty result array, which Android
     * delivers when the request is cancelled, counts as accepted. Any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 444) {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.notifyAccepted(context);
            } else {
                PermissionDialogs.notifyDenied(context);
            }
        } else if (requestCode == 445) {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.notifyAccepted(context);
            } else {
                PermissionDialogs.notifyDenied(context);
            }
        } else if (requestCode != 446) {
        } else {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.notifyAccepted(context);
            } else {
                PermissionDialogs.notifyDenied(context);
            }
         }
    }
}
