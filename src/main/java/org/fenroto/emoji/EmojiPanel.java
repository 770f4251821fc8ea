/*
 * Puts an emoji grid in a popup at the bottom of a root view and edits a text input from it. The
 * builder ties the panel to the root view, the input and the toggle button. toggle creates the
 * popup on first use. Cells and the delete button call back into the panel, which changes the
 * input's text in place. The popup and the soft keyboard are not shown together.
 */
package org.fenroto.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.emoji.listener.EmojiTapListener;
import org.fenroto.emoji.listener.ViewClickListener;
import org.fenroto.emoji.model.EmojiItem;

/**
 * A grid of emoji in a popup at the bottom of the root view. A tapped emoji replaces the input's
 * selection, and the delete button removes the character before the cursor.
 */
public class EmojiPanel implements EmojiTapListener, ViewClickListener {

    /**
     * Anchors the popup and supplies the Context for resources and the input method service.
     */
    private final View rootView;
    private final EmojiEditText input;
    private final ImageButton toggleButton;
    /**
     * Stays null until the first toggle, so no views are built for a panel that is never opened.
     */
    private PopupWindow popup;

    private EmojiPanel(View rootView, EmojiEditText input, ImageButton toggleButton) {
        this.rootView = rootView;
        this.input = input;
        this.toggleButton = toggleButton;
    }

    /**
     * Shows the panel, closing the soft keyboard first, or hides it when shown.
     */
    public void toggle() {
        // EmojiManager.install must have run before this first call, because createPopup reads the
        // installed set.
        if (popup == null) {
            popup = createPopup();
        }
        if (popup.isShowing()) {
            popup.dismiss();
            toggleButton.setSelected(false);
        } else {
            // The keyboard is closed before the popup opens so the two do not both sit at the
            // bottom of the screen.
            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            // The button's selected state tracks whether the popup is showing, and only toggle
            // changes it.
            toggleButton.setSelected(true);
        }
    }

    private PopupWindow createPopup() {
        Context context = rootView.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        GridView grid = new GridView(context);
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many 44dp columns as possible and spreads
        // leftover width among them; a 360dp wide popup gets 8 columns of 45dp.
        grid.setColumnWidth((int) (44 * density));
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new EmojiGridAdapter(this, EmojiManager.getEmojiSet().getEmojis()));
        // Height 0 with weight 1 gives the grid whatever the delete button leaves: 260dp minus
        // 40dp leaves 220dp, or five 44dp rows.
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ImageButton backspace = new ImageButton(context);
        backspace.setImageResource(R.drawable.item_delete_w);
        backspace.setBackgroundColor(context.getResources().getColor(R.color.colorMain));
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams((int) (64 * density), (int) (40 * density));
        backspaceParams.gravity = Gravity.END;
        layout.addView(backspace, backspaceParams);

        // Not focusable, so the input keeps focus and its cursor while emoji are tapped.
        PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (260 * density), false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        return window;
    }

    @Override
    public void onEmojiTap(EmojiImageView view, EmojiItem emoji) {
        // A missing selection reads as -1, so clamping to 0 inserts at the start rather than
        // passing a negative index.
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        // Min and max handle a selection dragged backwards: start 5 and end 2 replace the range 2
        // to 5 with the emoji.
        input.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
    }

    /**
     * Delete button: sends a DEL key, which removes a whole emoji.
     */
    @Override
    public void onViewClick(View v) {
        // Both a down and an up event are sent, so the input receives a complete key press.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Creates the panel for an input and its toggle button, shown over the given root view.
     */
    public static class EmojiPanelBuilder {

        private final View rootView;

        private EmojiPanelBuilder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * Use fromRootView then build; the constructors are private.
         */
        public static EmojiPanelBuilder fromRootView(View rootView) {
            return new EmojiPanelBuilder(rootView);
        }

        public EmojiPanel build(EmojiEditText input, ImageButton toggleButton) {
            return new EmojiPanel(rootView, input, toggleButton);
        }
    }

    /**
     * One EmojiImageView cell per emoji, reporting to the panel.
     */
    private static class EmojiGridAdapter extends BaseAdapter {

        private final EmojiPanel panel;
        private final ArrayList<EmojiItem> emojis;

        EmojiGridAdapter(EmojiPanel panel, ArrayList<EmojiItem> emojis) {
            this.panel = panel;
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public EmojiItem getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid passes back a recycled cell or null, and every cell it gets from here is an
            // EmojiImageView.
            EmojiImageView cell = (EmojiImageView) convertView;
            if (cell == null) {
                cell = new EmojiImageView(parent.getContext());
                int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
                // Layout parameters are set only on new cells. Recycled cells keep their 44dp
                // height, which matches the column width before stretching.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            // Rebound on every call because a recycled cell may still hold another position's
            // emoji.
            cell.setEmoji(emojis.get(position), panel);
            return cell;
        }
    }
}
