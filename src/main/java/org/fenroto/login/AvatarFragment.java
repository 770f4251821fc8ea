/*
 * Avatar picker screen with a paging strip of avatars chosen by gender, a large preview and a
 * colour slider for skin tone. onCreateView builds the view and wires each control to a small
 * listener class. Each listener holds this fragment and writes back into its package-visible
 * fields (preview, pager, adapter, colorHex, avatarName, isMale). Page selections and the gender
 * buttons both end in setAvatar(), which animates the preview to the chosen drawable. onCreate
 * must run before onCreateView, because setupPager() and setAvatar() use the activity field it
 * sets, and results go out through the StatusCallback stored there.
 */
package org.fenroto.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.adapter.AvatarPagerAdapter;
import org.fenroto.listeners.StatusCallback;
import org.fenroto.graphics.ColorSeekBar;
import org.fenroto.model.NamedCount;
import org.fenroto.util.OptionLists;
import de.hdodenhof.circleimageview.CircleImageView;
import org.fenroto.views.MultiViewPager;

public class AvatarFragment extends Fragment {

    // VIEWS
    ImageView preview;
    private Button maleButton;
    private Button femaleButton;
    private ImageButton acceptButton;
    private ImageButton cancelButton;
    private CircleImageView skinFirst;
    private CircleImageView skinSecond;
    private CircleImageView skinThird;
    private RelativeLayout previewContent;
    MultiViewPager pager;
    private ColorSeekBar colorSlider;

    Activity activity;
    AvatarPagerAdapter adapter;
    StatusCallback listener;

    /**
     * Records which avatar list was loaded last; getMaleAvatars() and getFemaleAvatars() set it as
     * a side effect every time they run.
     */
    boolean isMale = true;

    /**
     * These listeners are created during field initialisation, before any view exists; they only
     * keep this fragment and read its views when an event arrives.
     */
    private View.OnClickListener maleClickListener = new MaleButtonClickListener(this);
    private View.OnClickListener femaleClickListener = new FemaleButtonClickListener(this);
    private View.OnClickListener acceptClickListener = new SaveAvatarClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelAvatarClickListener(this);
    private View.OnClickListener skinFirstClickListener = new SkinFirstClickListener(this);
    private View.OnClickListener skinSecondClickListener = new SkinSecondClickListener(this);
    private View.OnClickListener skinThirdClickListener = new SkinThirdClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new AvatarPageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar, container, false);
        preview = view.findViewById(R.id.preview);
        previewContent = view.findViewById(R.id.preview_content);
        maleButton = view.findViewById(R.id.male);
        femaleButton = view.findViewById(R.id.female);
        pager = view.findViewById(R.id.pager);
        colorSlider = view.findViewById(R.id.colorSlider);
        acceptButton = view.findViewById(R.id.accept);
        cancelButton = view.findViewById(R.id.cancel);
        skinFirst = view.findViewById(R.id.skin_first);
        skinSecond = view.findViewById(R.id.skin_second);
        skinThird = view.findViewById(R.id.skin_third);

        // Starting slider state is colour bar 23 of a maximum of 100 and alpha bar 130;
        // SkinColorChangeListener turns the alpha position into HSL lightness, so 130 gives about
        // 0.51.
        colorSlider.setMaxPosition(100);
        colorSlider.setColorBarPosition(23);
        colorSlider.setAlphaBarPosition(130);
        colorSlider.setShowAlphaBar(true);
        colorSlider.setBarHeight(5f);
        colorSlider.setThumbHeight(30f);
        colorSlider.setBarMargin(10f);
        colorSlider.setOnColorChangeListener(new SkinColorChangeListener(this));

        pager.setOnPageChangeListener(pageChangeListener);
        // Swipe paging is off, so pages change through setCurrentItem() in setAvatar() and through
        // the touch listeners set up below.
        pager.setPagingEnabled(false);

        maleButton.setOnClickListener(maleClickListener);
        femaleButton.setOnClickListener(femaleClickListener);
        acceptButton.setOnClickListener(acceptClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        skinFirst.setOnClickListener(skinFirstClickListener);
        skinSecond.setOnClickListener(skinSecondClickListener);
        skinThird.setOnClickListener(skinThirdClickListener);

        // These calls come last because they need the pager and preview found above, and
        // setupPager() calls setAvatar() right away.
        setupTouchListeners();
        setupPager();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // If the activity does not implement StatusCallback, listener stays null and onDestroy() is
        // called.
        try {
            listener = (StatusCallback) activity;
        }
        catch (ClassCastException e) {
            onDestroy();
        }
    }

    String colorHex;
    String avatarName;

    /**
     * Turns a pager position into a drawable id by looking up the adapter's avatar name in this
     * package's drawables; getIdentifier returns 0 when no drawable has that name. The preview
     * scales to zero width in 100 ms, then AvatarFadeListener swaps the image and scales it back
     * in 100 ms. If setting up the animation throws, the image is set directly instead.
     */
    void setAvatar(int position) {
        String avatarName = adapter.getAvatarName(position);
        final int avatar = getResources().getIdentifier(avatarName, "drawable", activity.getPackageName());
        // Keeps the chosen name for SaveAvatarClickListener; the local variable above has the same
        // name and hides this field.
        this.avatarName = avatarName;
        try {
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(preview, "scaleX", 1.0f, 0.0f);
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(preview, "scaleX", 0.0f, 1.0f);

            fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            fadeOutAnimator.setDuration(100);
            fadeInAnimator.setDuration(100);

            fadeOutAnimator.addListener(new AvatarFadeListener(this, avatar, fadeInAnimator));
            fadeOutAnimator.start();
        }
        catch (Exception e) {
            preview.setImageResource(avatar);
        }

        // Moves the pager to match the position when setAvatar() is called directly, as from
        // setupPager() and the gender buttons.
        pager.setCurrentItem(position);
    }

    /**
     * Starts on the male list at position 2, the same starting point the gender buttons use after
     * swapping lists.
     */
    private void setupPager() {
        adapter = null;
        adapter = new AvatarPagerAdapter(activity, getMaleAvatars());
        pager.setAdapter(adapter);
        setAvatar(2);
    }

    /**
     * Both getters change isMale, so fetching a list only to read it also changes the recorded
     * gender.
     */
    final ArrayList<NamedCount> getFemaleAvatars() {
        isMale = false;
        return OptionLists.getFemaleAvatarIcons();
    }

    final ArrayList<NamedCount> getMaleAvatars() {
        isMale = true;
        return OptionLists.getMaleAvatarIcons();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {
        pager.setOnTouchListener(new PagerFlingView(this, activity));
        preview.setOnTouchListener(new PreviewFlingView(this, activity));
    }
}
