/*
 * Dialog button handler that passes the input field's text to the activity's search. The text is
 * read at click time rather than at construction, and empty text is passed on as is.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Searches for the text typed into the dialog.
 */
class SearchConfirmListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;
    final EditText input;

    SearchConfirmListener(Home2Activity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.search(input.getText().toString());
    }
}
