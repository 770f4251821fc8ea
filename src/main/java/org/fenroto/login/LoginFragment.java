package org.fenroto.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenroto.R;
import org.fenroto.adapter.SpinnerItemAdapter;
import org.fenroto.graphics.CustomToast;
import org.fenroto.listeners.StatusCallback;
import org.fenroto.model.KeyValueIndex;
import org.fenroto.prefs.RoomStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.OptionLists;
import org.fenroto.util.PermissionDialogs;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;
import org.fenroto.views.Tutorial1Showcase;

/**
 * Login screen. Restores the stored profile into the form, checks the nick locally, then sends
 * nick and password to the server in LoginTask and reports the result through StatusCallback or a
 * dialog.
 */
public class LoginFragment extends Fragment {

    // Fragment view fields
    private Button signButton;
    private Button connectButton;
    private CircleImageView passButton;
    private CircleImageView avatarView;
    private RelativeLayout progressLayout;
    RelativeLayout loginView;
    RelativeLayout splashView;
    RelativeLayout passContent;
    TextInputEditText nickField;
    TextInputEditText passField;
    TextView countryEmptyText;
    TextView genderEmptyText;
    TextView ageText;
    CheckBox termsCheckBox;
    ImageView countryImage;
    ImageView genderImage;
    private ProgressBar progressBar;
    private RelativeLayout countryContent;
    private RelativeLayout genderContent;

    // Callbacks
    private View.OnClickListener termsClickListener = new TermsClickListener(this);
    private View.OnClickListener signClickListener = new RegisterClickListener(this);
    private View.OnClickListener passClickListener = new ToggleVisibilityClickListener(this);
    private View.OnClickListener connectClickListener = new LoginClickListener(this);
    private TextWatcher nickWatcher = new NickTextWatcher(this);

    /**
     * Assigned in onCreate(Bundle) together with activity and userPrefs; the view setup and LoginTask use
     * all three without null checks.
     */
    StatusCallback loginCallbacks;
    UserPrefs userPrefs;
    Activity activity;

    // Alert dialogs
    AlertDialog errorDialog;
    AlertDialog feedbackDialog;
    AlertDialog anonymousDialog;
    AlertDialog termsDialog;
    AlertDialog ageDialog;
    AlertDialog genderDialog;
    AlertDialog countryDialog;
    AlertDialog passwordDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Sends the login data to the server and returns the server's result code.
    @SuppressLint("StaticFieldLeak")
    class LoginTask extends AsyncTask<String, Void, Integer> {

        /**
         * -1 stands for any network, read or JSON failure; onPostExecute handles it the same as a
         * server result of 0.
         */
        int resultCode = -1;

        final LoginFragment fragment = LoginFragment.this;

        // Preprocess.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Runs in the background.
        @Override
        protected Integer doInBackground(String... data) {
            // Three 15-second timeouts are set on the builder before the client is built.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            // data[0] is the nick and data[1] the password, the order attemptLogin passes them in,
            // both already trimmed.
            bodyBuilder.addFormDataPart("username", data[0]);
            bodyBuilder.addFormDataPart("password", data[1]);
            MultipartBody postData = bodyBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(activity.getString(R.string.web_url) + "auth.php");
            requestBuilder.post(postData);
            Request request = requestBuilder.build();

            Response response;
            String responseText = null;

            // Send the request.
            try {
                // This call blocks, which is acceptable because doInBackground runs off the UI
                // thread; the failure message goes through runOnUiThread because views can't be
                // touched from here.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                activity.runOnUiThread(new InternetTimeoutRunnable(this));
                resultCode = -1;
                return resultCode;
            }

            // Extract response.
            try {
                // A missing body leaves responseText null, which skips parsing and returns -1.
                responseText = response.body() != null ? response.body().string() : null;
            } catch (Exception e) {
                resultCode = -1;
                return resultCode;
            }

            // Parse response data.
            try {
                if (responseText != null) {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // ID must be present and an integer; otherwise JSONException turns the result
                    // into -1.
                    resultCode = jsonObject.getInt("ID");
                    if (resultCode == 4) {
                        // Code 4 requires a ROOM key: without it getString throws and the whole
                        // result becomes -1.
                        String customRoom = jsonObject.getString("ROOM");
                        if (customRoom != null && !customRoom.isEmpty()) {
                            // A non-empty room is stored and added to RoomStore only if not
                            // already there; an empty one clears the stored room.
                            userPrefs.setMyRoom(customRoom);
                            // Add the room to store.
                            RoomStore store = new RoomStore();
                            if (!store.containsRoom(customRoom, activity)) {
                                store.addRoom(activity, customRoom);
                            }
                        } else {
                            userPrefs.setMyRoom("");
                        }
                    }
                }
            } catch (JSONException e) {
                resultCode = -1;
            }
            return resultCode;
        }

        // Postprocess. Shows the message for the result code or continues the login.
        @Override
        protected void onPostExecute(Integer parsedData) {

            // Response failed or empty.
            if (parsedData == -1 || parsedData == 0) {
                // onPostExecute already runs on the UI thread, so these runnables execute right
                // away. Codes -1 and 0 both go on with the login unchecked.
                activity.runOnUiThread(new LoginUncheckedRunnable(this));

            } else if (parsedData == 1) {
                activity.runOnUiThread(new LoginUnregisteredRunnable(this));

            } else if (parsedData == 2) {
                activity.runOnUiThread(new LoginConfirmedRunnable(this));

            } else if (parsedData == 3) {
                activity.runOnUiThread(new LoginBannedRunnable(this));

            } else if (parsedData == 4) {
                activity.runOnUiThread(new LoginOkRunnable(this));

            } else if (parsedData == 5) {
                activity.runOnUiThread(new LoginPassInvalidRunnable(this));

            } else if (parsedData == 6) {
                activity.runOnUiThread(new PassRequiredRunnable(this));
            }
            else {

                // Any code not listed above, such as 7, clears status and room and hands the
                // trimmed nick and password to onLogin.
                userPrefs.setMyStatus(0);
                userPrefs.setMyRoom("");
                loginCallbacks.onLogin(nickField.getText().toString().trim(), passField.getText().toString().trim());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Bumps the number of logins and prompts a feedback dialog at every 10th login up to the 90th if the user hasn't rated the app.
    private void bumpLoginCounter() {
        // Bump login number preference.
        int loginNumber = userPrefs.getRunNumber();
        // The prompt checks the value read before the increment: a stored 10 is saved as 11 and
        // shows the dialog, while 95 shows nothing, so there are at most nine prompts.
        userPrefs.setRunNumber(loginNumber + 1);
        // Prompt a feedback dialog if the user hasn't rated the app.
        if (!userPrefs.isRatings()){
            // Ask for feedback if the loginNumber met a criteria.
            if (loginNumber == 10 || loginNumber == 20 || loginNumber == 30 || loginNumber == 40 || loginNumber == 50 || loginNumber == 60 || loginNumber == 70 || loginNumber == 80 || loginNumber == 90){
                showFeedbackDialog();
            }
        }
    }

    // Hides a previously displayed dialog, if any.
    private void dismissDialogs() {
        // The else-if chain closes at most one of the first six dialogs. Country and password are
        // checked on their own, and the progress layout is hidden only when the password dialog
        // isn't showing.
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        else if (feedbackDialog != null && feedbackDialog.isShowing())
            feedbackDialog.dismiss();
        else if (anonymousDialog != null && anonymousDialog.isShowing())
            anonymousDialog.dismiss();
        else if (termsDialog != null && termsDialog.isShowing())
            termsDialog.dismiss();
        else if (ageDialog != null && ageDialog.isShowing())
            ageDialog.dismiss();
        else if (genderDialog != null && genderDialog.isShowing())
            genderDialog.dismiss();
        if (countryDialog != null && countryDialog.isShowing())
            countryDialog.dismiss();
        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        else if (progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
    }

    // Calls an AlertDialog notifying the user of a condition or action.
    private void showError(String errorMessage) {
        // Unless the password dialog is open, this also hides the login progress layout.
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setMessage(errorMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new ConfirmDismissListener(this));
        errorDialog = builder.create();
        errorDialog.show();
    }

    // Shows a list dialog for the user to choose an age.
    @SuppressLint("InflateParams")
    final void showAgeDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create a view as the AlertDialog body.
        View spinnerview = LayoutInflater.from(activity).inflate(R.layout.layout_spinner, null);
        // Bind fields to the new view.
        TextView dialogText = spinnerview.findViewById(R.id.text);
        ListView dialogList = spinnerview.findViewById(R.id.list);
        // Set text.
        dialogText.setText(getResources().getString(R.string.select_age));
        // Set lists.
        dialogList.setAdapter(new SpinnerItemAdapter(activity, OptionLists.getAgeOptions(activity)));
        dialogList.setOnItemClickListener(new AgeItemClickListener(this));
        // Create the dialog, setting its properties and its custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyAlertDialogStyle);
        builder.setCancelable(true);
        builder.setView(spinnerview);
        ageDialog = builder.create();
        // Show the dialog.
        ageDialog.show();
    }

    // Asks the user to confirm logging in without personal information.
    private void showAnonymousDialog() {
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.login_to_anonymous));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new LoginSubmitClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new AnonymousDismissListener(this));
        anonymousDialog = builder.create();
        anonymousDialog.show();
    }

    // Controls the Progressbar display.
    @SuppressLint("InflateParams")
    void setProgressVisible(boolean enabled) {
        progressLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // Displays a layout providing a list with flags for the user to choose his country.
    @SuppressLint("InflateParams")
    final void showCountryDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create a view as the AlertDialog body.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View spinnerview = inflater.inflate(R.layout.layout_spinner, null);
        // Bind fields to the new view.
        TextView dialogText = spinnerview.findViewById(R.id.text);
        ListView dialogList = spinnerview.findViewById(R.id.list);
        // Set text.
        dialogText.setText(getResources().getString(R.string.select_country));
        // Set lists.
        dialogList.setAdapter(new SpinnerItemAdapter(activity, OptionLists.getCountries(activity)));
        dialogList.setOnItemClickListener(new CountryItemClickListener(this));
        // Create the dialog, setting its properties and its custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setCancelable(true);
        builder.setView(spinnerview);
        countryDialog = builder.create();
        // Show the dialog.
        countryDialog.show();
    }

    // Display a dialog providing a list with gender images for the user to choose his gender.
    @SuppressLint("InflateParams")
    final void showGenderDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create a view as the AlertDialog body.
        View spinnerview = LayoutInflater.from(activity).inflate(R.layout.layout_spinner, null);
        // Bind fields to the new view.
        TextView dialogText = spinnerview.findViewById(R.id.text);
        ListView dialogList = spinnerview.findViewById(R.id.list);
        // Set text.
        dialogText.setText(getResources().getString(R.string.select_gender));
        // Set lists.
        dialogList.setAdapter(new SpinnerItemAdapter(activity, OptionLists.getGenderOptions(activity)));
        dialogList.setOnItemClickListener(new GenderItemClickListener(this));
        // Create the dialog, setting its properties and its custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setCancelable(true);
        builder.setView(spinnerview);
        genderDialog = builder.create();
        // Show the dialog.
        genderDialog.show();
    }

    // Shows an AlertDialog about the age requirement.
    final void showAgeInfoDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create the dialog, setting its properties.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_age_title));
        builder.setMessage(getResources().getString(R.string.dialog_age_text));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new ConfirmAcceptClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new ConfirmCancelClickListener(this));
        // No field keeps this dialog, so dismissDialogs has nothing to close for it.
        builder.show();
    }

    // Shows an AlertDialog with a yes/no question about the password.
    final void showPasswordDialog() {
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.dialog_pass_text));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), new ShowInputClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.no), new HideDialogClickListener(this));
        passwordDialog = builder.create();
        passwordDialog.show();
    }

    // Shows an alert dialog with a view that asks the user for feedback.
    @SuppressLint("InflateParams")
    private void showFeedbackDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create a view as the AlertDialog body.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        // Create the dialog, setting its properties and its custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new FeedbackDismissListener(this));
        builder.setPositiveButton(getResources().getString(R.string.accept), new OpenStoreClickListener(this));
        feedbackDialog = builder.create();
        // Show the dialog.
        feedbackDialog.show();
    }

    // Display a dialog containing the Terms of Service.
    @SuppressLint("InflateParams")
    final void showTermsDialog() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Create a view as the AlertDialog body.
        View tosView = LayoutInflater.from(activity).inflate(R.layout.dialog_terms, null);
        // Bind fields to the new view.
        TextView textView = tosView.findViewById(R.id.terms);
        // Give capabilities to the TextView so it has scroll support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(getResources().getString(R.string.tos),Html.FROM_HTML_MODE_LEGACY));
        else
            textView.setText(Html.fromHtml(getResources().getString(R.string.tos)));
        // Without a movement method a plain TextView doesn't scroll, and long terms would be cut
        // off at the view's height.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setVerticalFadingEdgeEnabled(false);
        textView.setScrollbarFadingEnabled(false);
        // Create the dialog, setting its properties and its custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setView(tosView);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new TermsAcceptListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new TermsDeclineListener(this));
        termsDialog = builder.create();
        // Show the dialog.
        termsDialog.show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Sets up the first launch content for new users.
    @SuppressLint("HardwareIds")
    private void initFirstLaunch() {

        // Only while the tutorial is at its first step.
        if (userPrefs.getTutorialNumber() == 1) {
            // Set the avatar icon.
            avatarView.setImageResource(R.drawable.default_user);
            // Save the device ID and registration date.
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            DateFormat df = DateFormat.getDateTimeInstance();
            String date = df.format(new Date());
            // The device ID and date are written only on the first tutorial step, since the step
            // moves to 2 in this same block.
            userPrefs.setLoginId(id);
            userPrefs.setLoginDate(date);
            // bumpLoginCounter has already run in onCreateView(...), so this resets the counter to 0 and
            // counting starts after the tutorial's first step.
            userPrefs.setRunNumber(0);
            userPrefs.setTutorialNumber(2);

            // Start tutorial views.
            new Tutorial1Showcase(activity, avatarView, nickField, genderImage, connectButton).show();
            loginCallbacks.saveSystemLanguage();
        }
    }

    // Restore the stored fields from any previous data.
    private void restoreFields() {
        String myNick = userPrefs.getMyNick();
        String myPass = userPrefs.getMyPass();

        boolean terms = userPrefs.isOverAge();
        int myAge = userPrefs.getMyAgeValue();
        int myCountry = userPrefs.getMyCountryValue();
        int myGender = userPrefs.getMyGenderValue();
        String myAvatar = userPrefs.getMyAvatar();
        String myColor = userPrefs.getMyColor();

        if (!myNick.equals("") && !myNick.isEmpty()) {
            nickField.setText(myNick);
            nickField.setSelection(nickField.getText().length());
        }

        if (!myPass.equals("") && !myPass.isEmpty()) {
            passField.setText(myPass);
        }

        if (terms)
            termsCheckBox.setChecked(true);

        List<KeyValueIndex> ageItems = OptionLists.getAgeOptions(activity);
        // The stored age is a list index; a value outside the list throws
        // IndexOutOfBoundsException.
        KeyValueIndex mySelectedAge = ageItems.get(myAge);
        ageText.setText(mySelectedAge.getValue());

        // 0 means nothing chosen and shows the placeholder text; any other value indexes the list,
        // and the entry's index is used as a drawable resource.
        if (myGender == 0) {
            genderEmptyText.setVisibility(View.VISIBLE);
            genderImage.setVisibility(View.GONE);

        } else {
            genderEmptyText.setVisibility(View.GONE);
            genderImage.setVisibility(View.VISIBLE);

            List<KeyValueIndex> genderItems = OptionLists.getGenderOptions(activity);
            KeyValueIndex mySelectedGender = genderItems.get(myGender);
            genderImage.setBackgroundResource(mySelectedGender.getIndex());
        }

        if (myCountry == 0) {
            countryEmptyText.setVisibility(View.VISIBLE);
            countryImage.setVisibility(View.GONE);

        } else {
            countryEmptyText.setVisibility(View.GONE);
            countryImage.setVisibility(View.VISIBLE);

            List<KeyValueIndex> countryItems = OptionLists.getCountries(activity);
            KeyValueIndex mySelectedCountry = countryItems.get(myCountry);
            countryImage.setBackgroundResource(mySelectedCountry.getIndex());
        }

        // Set avatar.
        avatarView.setCircleBackgroundColor(Color.parseColor("#"+myColor));
        // getIdentifier returns 0 when no drawable has that name.
        int avatarId = getResources().getIdentifier(myAvatar, "drawable", activity.getPackageName());
        avatarView.setImageResource(avatarId);
    }

    // Displays the Login view.
    final void showLoginView() {

        // Animate the view when supported.
        if (Utils.isMarshmallowOrLater()) {
            // If loading or starting the animation throws, the view is still made visible, so the
            // form is never left hidden.
            try {
                loginView.setVisibility(View.VISIBLE);
                Animation scaleIn = AnimationUtils.loadAnimation(activity, R.anim.login_scale_in);
                loginView.startAnimation(scaleIn);
            } catch (Exception e) {
                loginView.setVisibility(View.VISIBLE);
            }
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    // Shows the splash screen for a brief period of time.
    private void scheduleSplash() {
        try {
            // The Handler binds to the calling thread's looper, which is the UI thread here;
            // PanelRunnable runs after 2000 ms. If creation fails the splash is skipped and the
            // login form shown at once.
            Handler handler = new Handler();
            handler.postDelayed(new PanelRunnable(this), 2000);
        } catch (Exception e) {
            loginView.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.GONE);
        }
    }

    // Validates the form and performs an authentication task before connecting the user.
    final void attemptLogin() {
        // Dismiss any displaying dialogs.
        dismissDialogs();
        // Begin form validation.
        String nickText = nickField.getText().toString();
        // Allowed: first a letter or underscore, then letters, digits and ^ - ` [ ] { } | _ \.
        // "ab_c" passes, "a.b" fails.
        Pattern isValid = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9^\\-`\\[\\]{}|_\\\\]*$");
        // Tested on the first character only: a nick starting with a digit, an underscore or one
        // of those symbols fails here, before isValid is tried.
        Pattern isInvalid = Pattern.compile("^[0-9^\\-`\\[\\]{}|_\\\\]*$");

        // Avatar validation.
        if (userPrefs.getMyAvatar().isEmpty()) {
            // An empty stored avatar stops the attempt before any nick check runs.
            loginCallbacks.onNextPage();
            new CustomToast(activity, getResources().getString(R.string.login_error_avatar), 2).show();
            return;
        }

        // Nick validation.
        String validationError;
        // Checks run in order and the first failure wins; "ab" fails on length before any
        // character rule is tested.
        if (nickText.trim().isEmpty() || nickText.trim().equals("")) {
            validationError = getResources().getString(R.string.validation_blank_nickname);

        } else if (nickText.trim().length() < 3) {
            // Length is of the trimmed text: " ab " counts as 2 and fails here.
            validationError = getResources().getString(R.string.validation_short_nickname);

        } else if (nickText.contains(" ")) {
            // The raw text is checked, so any space fails, including a leading or trailing one.
            validationError = getResources().getString(R.string.validation_space_nickname);

        } else if (isInvalid.matcher(nickText.substring(0, 1)).matches()) {
            // Length is at least 3 by now, so substring(0, 1) always has a character.
            validationError = getResources().getString(R.string.validation_start_nickname);

        } else if (!isValid.matcher(nickText).matches()) {
            validationError = getResources().getString(R.string.validation_invalid_nickname);

        } else {
            // The nick is valid, check the terms and the personal data.
            if (!termsCheckBox.isChecked()) {
                // Terms must be accepted first. The anonymous prompt appears only when age, gender
                // and country are all 0 and anonymous wasn't already chosen.
                showTermsDialog();
                return;
            } else if (!userPrefs.isAnonymous() && userPrefs.getMyAgeValue() == 0 &&
                    userPrefs.getMyGenderValue() == 0 && userPrefs.getMyCountryValue() == 0) {
                // Ask before logging in without personal information.
                showAnonymousDialog();
                return;
            }
            // The spinner stays until a later dialog hides it through dismissDialogs.
            setProgressVisible(true);

            // Verify the nick on the server in a background task.
            new LoginTask().execute(nickField.getText().toString().trim(),passField.getText().toString().trim());
            return;
        }
        // We got a validation error, show it.
        showError(validationError);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Bind the containers.
        loginView = view.findViewById(R.id.login_view);
        splashView = view.findViewById(R.id.splash_view);

        // Bind the fields.
        nickField = view.findViewById(R.id.my_nick);
        passField = view.findViewById(R.id.my_pass);
        termsCheckBox = view.findViewById(R.id.checkBoxTerms);
        connectButton = view.findViewById(R.id.conectar);
        passContent = view.findViewById(R.id.pass_content);
        passButton = view.findViewById(R.id.pass_button);
        signButton = view.findViewById(R.id.footer_sign);
        ageText = view.findViewById(R.id.my_age);
        genderImage = view.findViewById(R.id.my_gender);
        genderEmptyText = view.findViewById(R.id.my_gender_empty);
        countryImage = view.findViewById(R.id.my_country);
        countryEmptyText = view.findViewById(R.id.my_country_empty);
        countryContent = view.findViewById(R.id.country_content);
        genderContent = view.findViewById(R.id.gender_content);
        avatarView = view.findViewById(R.id.my_avatar);

        // Login progress bar.
        progressLayout = view.findViewById(R.id.progress_layout);
        progressBar = view.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape and replaces its colour with white.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_IN);

        // Bind the listeners.
        nickField.addTextChangedListener(nickWatcher);
        termsCheckBox.setOnClickListener(termsClickListener);
        connectButton.setOnClickListener(connectClickListener);
        signButton.setOnClickListener(signClickListener);
        passButton.setOnClickListener(passClickListener);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        ageText.setOnClickListener(new AgeClickListener(this));
        genderImage.setOnClickListener(new GenderImageClickListener(this));
        countryContent.setOnClickListener(new CountryClickListener(this));
        genderContent.setOnClickListener(new GenderContentClickListener(this));

        // Create the app directories when storage access is granted.
        if (PermissionDialogs.hasStorageAccess(activity)) {
            // Directories are created only if access was already granted; nothing is requested
            // here.
            Utils.createAppDirectories();
        }

        // Bump the login counter.
        bumpLoginCounter();

        // Notify the activity.
        loginCallbacks.checkPermissions();

        // Fetch stored preferences.
        restoreFields();

        // Show the tutorial if this is the user's first time in the application.
        initFirstLaunch();

        // Schedule the splash screen.
        scheduleSplash();

        return view;
    }

    /**
     * Assigns the chosen avatar icon and background color to the avatar view.
     *
     * @param iconName  - The name of the icon drawable
     * @param colorHex  - The background color as a hex string without "#"
     */
    public void setAvatar(String iconName, String colorHex) {

        // Get references to resources.
        int avatarIconRes = getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
        // The colour is parsed before any view changes, so a bad hex string throws and leaves the
        // avatar untouched. "00FF00" becomes "#00FF00".
        int avatarColor = Color.parseColor("#"+colorHex);

        // Apply the color and the drawable.
        avatarView.setCircleBackgroundColor(avatarColor);
        avatarView.setImageResource(avatarIconRes);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Runs on fragment creation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store parent context.
        activity = getActivity();
        try {
            // The activity must implement StatusCallback; otherwise onDestroy() is called and
            // loginCallbacks stays null.
            loginCallbacks = (StatusCallback) activity;
        } catch (ClassCastException ex) {
            onDestroy();
        }

        // Settings object.
        userPrefs = new UserPrefs(activity);
    }
}
