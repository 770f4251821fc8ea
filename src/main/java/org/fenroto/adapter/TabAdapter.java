/*
 * Shows conversation tabs in a RecyclerView. Each row has an icon, a name, a preview of the last
 * entry, a time and an unread badge. onBindViewHolder chooses the preview from the last entry's
 * position code and the tab kind. markForRemoval hides a tab and posts a SelectItemRunnable 3000
 * ms later on the adapter's Handler. removeItem drops the row and reports its tag through the
 * ChatActions that the hosting activity must implement. Tabs are matched in selectedItems by
 * ItemHistory equality.
 */
package org.fenroto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.fenroto.R;
import org.fenroto.emoji.EmojiTextView;
import org.fenroto.graphics.StickerImageSpan;
import org.fenroto.graphics.StickerResourceLookup;
import org.fenroto.listeners.ChatActions;
import org.fenroto.model.ItemHistory;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
	/**
	 * Package-visible and held as given, not copied, so the caller's list and this adapter always
	 * see the same entries.
	 */
	ArrayList<ItemHistory> items;
	private Activity activity;
    private Handler handler = new Handler();
    /**
     * Tabs waiting for removal. On bind, a tab in this list has its tabLayout hidden.
     */
    private ArrayList<ItemHistory> selectedItems;
    private HashMap<ItemHistory,Runnable> pendingRemovals = new HashMap<>();
    ChatActions listener;
    RecyclerView recyclerView;
    boolean editMode;    
	
	/**
	 * One instance of each listener is shared by every row, attached once in onCreateViewHolder.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	static class TabViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
        CircleImageView icon;
        TextView name;
        EmojiTextView text;
        TextView badge;
        ImageView closeButton;
        TextView timeText;
        RelativeLayout contentLayout;
        RelativeLayout tabLayout;

        public TabViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
            contentLayout = itemView.findViewById(R.id.tab_content);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            icon = itemView.findViewById(R.id.tab_icon);
            name = itemView.findViewById(R.id.tab_name);
            text = itemView.findViewById(R.id.tab_text);
            badge = itemView.findViewById(R.id.tab_notifications);
            closeButton = itemView.findViewById(R.id.tab_close);
            timeText = itemView.findViewById(R.id.tab_time);
		}
	}

	public TabAdapter(Activity activity, ArrayList<ItemHistory> items, RecyclerView recycler) {
		this.items = items;
		this.activity = activity;
        this.recyclerView = recycler;
        selectedItems = new ArrayList<ItemHistory>();
		try {
			// If the activity does not implement ChatActions, the cast throws, the activity is
			// finished and listener stays null.
			listener = (ChatActions) activity;
		} catch (ClassCastException e) {
		    activity.finish();
		}	
	}

    private SpannableString prefixWithIcon(String text, int icon) {
        // The leading space is the character the image span covers (indexes 0 to 1), so the icon
        // takes its place before the text. Example: "Sent" becomes " Sent", with the icon at index
        // 0.
        SpannableString s = new SpannableString(" " + text);
        s.setSpan(new StickerImageSpan(Utils.getThemedDrawable(activity, icon)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

	private static Spanned toHtml(String src) {
        // From Android N the call takes a flags argument, and FROM_HTML_MODE_LEGACY asks for the
        // older parsing. Earlier versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(src);
        }
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(ArrayList<ItemHistory> items){
		this.items = items;
	}

	@SuppressLint({"RecyclerView", "SetTextI18n"})
	@Override
	public void onBindViewHolder(TabViewHolder viewHolder, int i) {
		ItemHistory item = items.get(i);
        // A null entry binds nothing, so its row keeps whatever it showed before.
        if (item != null) {
            viewHolder.name.setText(Utils.capitalizeTag(item.getTag()));
            // The close button is reset to visible on every bind because a reused view may come
            // from row 0, where it was hidden.
            viewHolder.closeButton.setVisibility(View.VISIBLE);
            if (item.getLast() != null) {
                // Position codes 5 and 6 are checked before the kind, so they show the
                // file-received text even for kind 1 tabs.
                if (item.getLast().getPosition() == 5 || item.getLast().getPosition() == 6) {
                    viewHolder.text.setText(prefixWithIcon(activity.getResources().getString(R.string.file_received_success), R.drawable.item_file));
                } else {
                    // For kind 1, the preview is the last entry's text in bold followed by a
                    // colon, then its user value. Both are HTML-escaped before parsing, so markup
                    // in them shows as literal text. Example: text "a<b" and user "hi" give
                    // "<b>a&lt;b:</b> hi", which displays a bold "a<b:" followed by "hi". Empty or
                    // null text shows only the user value.
                    if (item.getKind() == 1) {
                        if (item.getLast().getText() == null || item.getLast().getText().equals("")) {
                            viewHolder.text.setText(item.getLast().getUser());
                        } else {
                            String lastText = item.getLast().getUser();
                            viewHolder.text.setText(toHtml("<b>" + TextUtils.htmlEncode(item.getLast().getText()) + ":</b> "
                                    + (lastText == null ? "null" : TextUtils.htmlEncode(lastText))));
                        }
                    } else if (item.getLast().getPosition() == 3) {
                        viewHolder.text.setText(prefixWithIcon(activity.getResources().getString(R.string.file_request_sent), R.drawable.item_file));
                    } else if (item.getLast().getPosition() == 2) {
                        viewHolder.text.setText(prefixWithIcon(activity.getResources().getString(R.string.file_request), R.drawable.item_file));
                    } else if (item.getLast().getPosition() == 7) {
                        viewHolder.text.setText(prefixWithIcon(activity.getResources().getString(R.string.transferring), R.drawable.item_file));
                    } else if (item.getLast().getPosition() == 4) {
                        viewHolder.text.setText(prefixWithIcon(activity.getResources().getString(R.string.request_accepted), R.drawable.item_file));
                    } else {
                        viewHolder.text.setText(item.getLast().getUser());
                    }
                }
            }
            // The time is set whenever a last entry exists, including the file cases above.
            if (item.getLast() != null) {
                viewHolder.timeText.setText(item.getLast().getTime());
            } else {
                // A recycled row shows no preview or time left from the tab it showed before.
                viewHolder.text.setText("");
                viewHolder.timeText.setText("");
            }
            // For kind 2, the icon comes from the title. The first segment is looked up as a
            // sticker resource, and the third is a hex color written without "#", so it must be
            // six or eight hex digits for Color.parseColor.
            if (item.getKind() == 2) {
                String image = Utils.getFirstSegment(item.getTitle());
                String color = Utils.getThirdSegment(item.getTitle());
                viewHolder.icon.setCircleBackgroundColor(Color.parseColor("#" + color));
                viewHolder.icon.setImageResource(StickerResourceLookup.getResourceId(image));
            } else {
                viewHolder.icon.setCircleBackgroundColor(activity.getResources().getColor(R.color.colorMain));
                viewHolder.icon.setImageResource(R.drawable.item_users_w);
                // CENTER_CROP is set only in this branch, so a kind 2 tab bound to a view reused
                // from such a row keeps that scale type.
                viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Only the first tab hides its close button.
            if (i == 0) {
                viewHolder.closeButton.setVisibility(View.GONE);
            }
            // Counts of zero or below hide the badge. A positive count is shown as plain digits,
            // e.g. 3 shows "3".
            if (item.getCount() > 0) {
                viewHolder.badge.setVisibility(View.VISIBLE);
                viewHolder.badge.setText(Integer.toString(item.getCount()));
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }
            if (selectedItems.contains(item)) {
                viewHolder.tabLayout.setVisibility(View.GONE);
            } else {
                viewHolder.tabLayout.setVisibility(View.VISIBLE);
            }
            // The listener looks up the row's item at click time, as rows above may have gone.
            viewHolder.closeButton.setOnClickListener(new PositionClickListener(this, item));
        }
	}

	@Override
	public TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView;
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab, viewGroup, false);
		itemView.setOnClickListener(itemClickListener);
		itemView.setOnLongClickListener(itemLongClickListener);
		// Each created row view gets the shared click and long-click listeners once; binding does
		// not replace them.
		return new TabViewHolder(itemView);
	}

	public boolean isEditMode() {
		return editMode;		
	}

    public boolean isSelected(int position) {
	    ItemHistory item = items.get(position);
        return selectedItems.contains(item);
    }	

	public void markForRemoval(final int position) {
	    ItemHistory item = items.get(position);
	    // Repeat calls for a tab that is already pending do nothing, so at most one runnable is
	    // posted per tab.
	    if(!selectedItems.contains(item)) {
            selectedItems.add(item);
            notifyItemChanged(position);
            Runnable pendingRemoveRunnable = new SelectItemRunnable(this, item);
            // The runnable is built with the tab itself rather than its position, because
            // positions can change during the 3000 ms delay.
            handler.postDelayed(pendingRemoveRunnable, 3000);
            pendingRemovals.put(item, pendingRemoveRunnable);
        }
    }	

    /**
     * Drops the selection, removes the row, reports the tag through onRemoveConversation, and then notifies
     * the view of the removal.
     */
    public void removeItem(final int position) {
	    ItemHistory item = items.get(position);
	    if(selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
	    if(items.contains(item)){
	        items.remove(position);
	        listener.onRemoveConversation(item.getTag());
            notifyItemRemoved(position);
        }
    }

}
