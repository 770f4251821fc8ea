/*
 * Shows a long toast near the top of the screen with a custom layout, whose text background is
 * chosen by an integer type code.
 */
package org.fenroto.graphics;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.fenroto.R;

public class CustomToast {

    public Context context;
    private String message;
    private int type;

    public CustomToast(Context context, String msg, int type) {
        this.context = context;
        this.message = msg;
        this.type = type;
    }

    public void show() {
        // The layout is inflated with no parent because the toast owns the view, and each show()
        // builds a new view and a new toast.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView text = v.findViewById(R.id.text);

        int background;
        // Type 1 picks the ok background, 2 picks the danger one, and any other value, including 0
        // or a negative, picks the normal one.
        if (getType() == 1) {
            background = R.drawable.background_toast_ok;
        } else if (getType() == 2) {
            background = R.drawable.background_toast_danger;
        } else {
            background = R.drawable.background_toast_normal;
        }
        text.setBackgroundResource(background);

        text.setText(message);

        Toast toast = new Toast(context.getApplicationContext());
        // The offsets are in pixels: 1 across and 20 down from the top edge.
        toast.setGravity(Gravity.TOP, 1, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

    public int getType() {
		return type;
	}
}
