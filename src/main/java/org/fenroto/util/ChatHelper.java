/*
 * Bundles chat-screen actions an activity calls: copying text to the clipboard, inserting '#nick '
 * mentions, completing a partial nick from the current channel's nick list, asking whether to open
 * or copy a link, and adding or removing blocked users and favorite rooms through the preference
 * stores. The context passed in must implement ChatActions, because blocking reaches the live
 * session through it. The dialog field links showNickChoices, which stores the choices dialog,
 * with SearchItemClickListener, which inserts the picked nick and dismisses that dialog.
 */
package org.fenroto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenroto.R;
import org.fenroto.adapter.MenuListAdapter;
import org.fenroto.core.ServiceBinder;
import org.fenroto.graphics.CustomToast;
import org.fenroto.listeners.ChatActions;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.RoomStore;

public class ChatHelper {

    private Activity activity;
    /**
     * Package-visible because the listener classes read it for resources, the clipboard and
     * starting activities.
     */
    Context context;
    /**
     * Holds only the latest nick choices dialog; it stays null until showNickChoices runs, and a
     * list click dismisses whatever it holds at that moment.
     */
    AlertDialog dialog;
    /**
     * Stays null when the context is not a ChatActions; blockUser dereferences it to reach the
     * session.
     */
    private ChatActions host;

    public ChatHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // A context that is not a ChatActions closes the activity instead of failing here.
        try {
            host = (ChatActions) context;
        } catch (ClassCastException e) {
            activity.finish();
        }
    }

    /**
     * Copies under the label FENROTO; the toast is shown even when no clipboard service is
     * returned and nothing was copied.
     */
    public static void copyToClipboard(String nick, Context ctx) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("FENROTO", nick);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        new CustomToast(ctx, ctx.getResources().getString(R.string.copy_clipboard) + ": " + nick, 1).show();
    }

    void insertMention(String nick, EditText input) {
        int beginSelection = input.getSelectionStart();
        int endSelection = input.getSelectionEnd();
        String mention = "#" + stripPrefix(nick) + " ";
        Editable editable = input.getText();
        editable.replace(beginSelection, endSelection, mention, 0, mention.length());
        input.setSelection(beginSelection + mention.length());
        input.clearComposingText();
        input.requestFocus();
    }

    public static String extractLink(String text) {
        String regexUrl = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)";
        Pattern p = Pattern.compile(regexUrl,
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher m = p.matcher(text);
        String urlStr = null;
        while (m.find()) {
            urlStr = text.substring(m.start(1), m.end(0));
        }
        return urlStr;
    }

    /**
     * Removes at most one leading mode character, so '@+bob' becomes '+bob'; an empty nick comes
     * back unchanged.
     */
    public static String stripPrefix(String nick) {
        if (nick.startsWith("@") || nick.startsWith("+") || nick.startsWith("&") || nick.startsWith("~") || nick.startsWith("%")) {
            nick = nick.substring(1);
        }
        return nick;
    }

    /**
     * Saves the room lower-cased, and only when loadRooms returns non-null; otherwise the call
     * does nothing.
     */
    public void addFavorite(String tag) {
        RoomStore rooms = new RoomStore();
        if (rooms.loadRooms(context) != null) {
            rooms.addRoom(context, tag.toLowerCase());
        }
    }

    /**
     * Flushes the session first, then adds the ignore entry, sends the blocked notice to the nick
     * as a PRIVMSG and shows a toast. If stored ignores exist and the tag is already among them,
     * only an 'already exists' toast appears, because with no stored ignores there is nothing to
     * duplicate and the lookup is skipped.
     */
    public void blockUser(String nick, String tag) {
        IgnoreStore ignores = new IgnoreStore();
        HashMap<String, String> ign = ignores.loadIgnores(context);
        host.getServiceBinder().getService().getSession().flush();
        if (ign == null || ign.isEmpty()) {
            ignores.addIgnore(context, nick, tag);
            host.getServiceBinder().getService().getSession().send("PRIVMSG " + nick + " " + context.getResources().getString(R.string.blocked_message));
            new CustomToast(context, context.getResources().getString(R.string.blocked_add) + " " + nick, 1).show();
        } else {
            if (IgnoreStore.isIgnored(tag, context)) {
                new CustomToast(context, context.getResources().getString(R.string.blocked_already_exist) + " " + nick, 2).show();
            } else {
                ignores.addIgnore(context, nick, tag);
                host.getServiceBinder().getService().getSession().send("PRIVMSG " + nick + " " + context.getResources().getString(R.string.blocked_message));
                new CustomToast(context, context.getResources().getString(R.string.blocked_add) + " " + nick, 1).show();
            }
        }
    }

    /**
     * Completes the word at the cursor, or the selected text, against the nicks of the item's
     * channel, ignoring mode prefixes and case. Exactly one match is inserted as a mention,
     * several open the choices dialog, and none shows an error toast.
     */
    public void completeNickname(ItemHistory item, EditText input,
                                 Activity activity, ServiceBinder service) {
        String fullText = input.getText().toString();
        if (fullText.length() <= 0)
            return;

        String[] subStrings = fullText.split("[\\s,.-]+");

        // Text made only of separators, such as ' , ', splits to an empty array, so completion
        // stops.
        if (subStrings.length <= 0)
           return;
        String foundItem = subStrings[subStrings.length - 1];
        subStrings[subStrings.length - 1] = null;

        int beginSelection = input.getSelectionStart();
        int endSelection = input.getSelectionEnd();
        int start = Math.min(beginSelection, endSelection);
        int end = Math.max(beginSelection, endSelection);
        // Without a selection the word is found around the cursor. E.g. for 'hi an' with the
        // cursor at 5, the walk left stops on the space at 2, start moves to 3, no space follows
        // so end is 5, and 'an' is completed.
        boolean isTextSelected = (start != end);

        //if there isn't a selected text
        if (!isTextSelected) {
            while (--start > 0 && fullText.charAt(start) != ' ');
            // A cursor at 0 makes the pre-decrement reach -1.
            if (start < 0)
                start = 0;
            // Skip the space the walk stopped on so it is not part of the word.
            if (fullText.charAt(start) == ' ')
                ++start;
            end = fullText.indexOf(' ', start);
            if (end == -1)
                end = fullText.length();
        }
        String selection = fullText.substring(start, end);
        String[] nickList = null;
        // Only kind 1 items get a nick list; for other kinds nickList stays null and nothing else
        // happens.
        if (item.getKind() == 1) {
            nickList = service.getService()
                    .getSession().getNicks(item.getTag());
        }
        if (nickList != null) {
            List<Integer> ilist = new ArrayList<>();
            for (int i = 0; i < nickList.length; ++i) {
                // An empty selection, as with the cursor right after a space, matches every nick.
                if (stripPrefix(nickList[i]).toLowerCase().startsWith(selection.toLowerCase())) {
                    ilist.add(i);
                }
            }
            if (ilist.size() == 1) {
                // Selecting the partial word first makes insertMention replace it instead of
                // inserting beside it.
                input.setSelection(start, end);
                insertMention(nickList[ilist.get(0)], input);
            } else if (ilist.size() > 0) {
                int j = 0;
                // Matching nicks keep their prefixes for the dialog; stripping happens when one is
                // picked.
                String[] partList = new String[ilist.size()];
                for (int i : ilist) {
                    partList[j++] = nickList[i];
                }
                input.setSelection(start, end);
                showNickChoices(partList, input, activity);
            } else {
                new CustomToast(activity , activity.getResources().getString(R.string.search_user_error), 2).show();
            }
        }
    }

    /**
     * Lists the given nicks sorted case-insensitively, with their count in the title, in a
     * cancelable dialog; SearchItemClickListener handles a click and writes into the input's
     * selection as it stands then.
     */
    @SuppressLint("SetTextI18n")
    public void showNickChoices(String[] names, EditText input, Activity activity) {
        // Build list of users
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dlgSlate = inflater.inflate(R.layout.dialog_slate, null);
        TextView txtSlateTitle = dlgSlate.findViewById(R.id.searchtitle);
        ListView lvSlate = dlgSlate.findViewById(R.id.searchlist);
        // Sorts the caller's array in place too, not only the list copy.
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        ArrayList<String> arrayListNames = new ArrayList<>(Arrays.asList(names));
        Collections.sort(arrayListNames, String.CASE_INSENSITIVE_ORDER);
        String numUsers = Integer.toString(names.length);

        MenuListAdapter slateAdapter = new MenuListAdapter(activity, arrayListNames);
        lvSlate.setAdapter(slateAdapter);
        String coincidences = context.getResources().getString(R.string.coincidences);
        txtSlateTitle.setText(coincidences + " (" + numUsers + ")");

        // Fire off event if a slate item is clicked, see onItemClick()
        lvSlate.setOnItemClickListener(new SearchItemClickListener(this, slateAdapter, input));

        // Build dialog
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        dlgBuilder.setView(dlgSlate);
        dlgBuilder.setCancelable(true);

        // Create dialog
        dialog = dlgBuilder.create();
        dialog.show();
    }

    /**
     * Removes the entry and confirms with a toast only when loadIgnores returns non-null.
     */
    public void unblockUser(String entry) {
        IgnoreStore ignores = new IgnoreStore();
        if (ignores.loadIgnores(context) != null) {
            ignores.removeIgnore(context, entry);
            new CustomToast(context, context.getResources().getString(R.string.blocked_delete) + " " + entry, 1).show();
        }
    }

    /**
     * Adds a scheme to url when it has none, picks the external, YouTube or image texts, and shows
     * a non-cancelable dialog whose accept button opens url and whose cancel button copies
     * plainurl. The three types build identical buttons and differ only in title and message.
     */
    public void showLinkDialog(String url, String plainurl) {
        AlertDialog.Builder alertDialogBuilder;
        String type="EXTERNAL";
        String titleDialog = context.getResources().getString(R.string.link_external_title);
        String messageDialog = context.getResources().getString(R.string.link_external_mje);
        if (url.startsWith("www.")) url = "http://" + url;
        if (!url.contains("://")) url = "http://" +"www." + url;
        if (url.contains("youtube.com")) { type="YOUTUBE";
            titleDialog = context.getResources().getString(R.string.link_youtube_title);
            messageDialog = context.getResources().getString(R.string.link_youtube_mje);};
        if (url.contains("youtu.")) { type="YOUTUBE";
            titleDialog = context.getResources().getString(R.string.link_youtube_title);
            messageDialog = context.getResources().getString(R.string.link_youtube_mje);};
        // A URL ending in one of these extensions, in any case, counts as an image; it is checked
        // last, so the image texts win over the YouTube ones.
        Pattern p_detect_image= Pattern.compile("([^\\s]+(\\.(?i)(jpg|jpeg|png|gif|bmp))$)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher m_detect_image = p_detect_image.matcher(url);
        while (m_detect_image.find()){type="IMAGE";
            titleDialog = context.getResources().getString(R.string.link_image_title);
            messageDialog = context.getResources().getString(R.string.link_image_mje);};
        if(type.equals("EXTERNAL")) {
            alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle(titleDialog);
            alertDialogBuilder.setMessage(messageDialog);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.accept), new OpenLinkListener(ChatHelper.this, url));
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new CopyLinkListener(ChatHelper.this, plainurl));
            alertDialogBuilder.show();
        } else if(type.equals("YOUTUBE")) {
            alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle(titleDialog);
            alertDialogBuilder.setMessage(messageDialog);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.accept), new OpenLinkListener(ChatHelper.this, url));
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new CopyLinkListener(ChatHelper.this, plainurl));
            alertDialogBuilder.show();
        } else if(type.equals("IMAGE")) {
            alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle(titleDialog);
            alertDialogBuilder.setMessage(messageDialog);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.accept), new OpenLinkListener(ChatHelper.this, url));
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new CopyLinkListener(ChatHelper.this, plainurl));
            alertDialogBuilder.show();
        }
    }

    /**
     * Lower-cases the name the same way addFavorite stored it, and does nothing when loadRooms
     * returns null.
     */
    public void removeFavorite(String tag) {
        RoomStore rooms = new RoomStore();
        if (rooms.loadRooms(context) != null) {
            rooms.removeRoom(context, tag.toLowerCase());
        }
    }

    public boolean isBlocked(String tag) {
        return IgnoreStore.isIgnored(tag, context);
    }
}
