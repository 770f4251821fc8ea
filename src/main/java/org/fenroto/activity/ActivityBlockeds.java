/*
 * Shows the user's ignore list as a vertical list sorted without regard to case, using only the
 * keys of the stored ignores. On creation it first broadcasts a chat list update intent, then
 * reads the ignores. Swiping a row goes to a callback that holds the same adapter. The close
 * button and back press both leave with a horizontal exit animation.
 */
package org.fenroto.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.fenroto.R;
import org.fenroto.adapter.BlockListAdapter;
import org.fenroto.broadcast.ChatReceiver;
import org.fenroto.graphics.CustomToast;
import org.fenroto.graphics.SwipeDeleteHelper;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

public class ActivityBlockeds extends AppCompatActivity {

    private RecyclerView blockedList;
    private ImageButton closeButton;

    /**
     * Android expects overridePendingTransition right after finish to replace the default closing
     * animation; it is applied only on Marshmallow or later.
     */
    public void closeScreen() {
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    /**
     * Wraps the base context in the locale saved in preferences before the activity uses it, so
     * every resource string on this screen resolves in that language.
     */
    protected void attachBaseContext(Context newBase) {
        UserPrefs prefs = new UserPrefs(newBase);
        super.attachBaseContext(LocaleContextWrapper.withLocale(newBase, new Locale(prefs.getMyLocale())));
    }

    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(ChatReceiver.disconnectIntent("fenroto.broadcast.chat.update.list"));
        HashMap<String, String> ignores = new IgnoreStore().loadIgnores(this);
        ArrayList<String> keys = new ArrayList<>(ignores.keySet());
        // The sort ignores case, so keys "bob" and "Alice" are listed as Alice, then bob.
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);

        // With no ignores a toast is shown and finish is requested; finish does not return, so the
        // rest of onCreate still runs with an empty list.
        if (keys.size() == 0) {
            new CustomToast(this, getResources().getString(R.string.block_list_empty), 1).show();
            finish();
        }
        setContentView(R.layout.activity_blocked);
        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new BlockedsCloseClickListener(this));
        BlockListAdapter blockListAdapter = new BlockListAdapter(this, keys);
        blockedList = findViewById(R.id.list);
        blockedList.setLayoutManager(new LinearLayoutManager(this));
        blockedList.setAdapter(blockListAdapter);
        blockedList.setHasFixedSize(true);
        // The helper is attached to the list before its listener is set, and the callback gets the
        // adapter built on the same sorted key list.
        SwipeDeleteHelper swipeHelper = new SwipeDeleteHelper(this, blockedList);
        swipeHelper.attach();
        swipeHelper.setListener(new BlockedsUpdateCallback(this, blockListAdapter));
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }
}
