/*
 * Confirm handler for the search dialog. It reads the text typed in the given EditText at click
 * time and passes it unchanged, even when empty, to MediaMenuActivity.searchMedia.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;
import android.widget.EditText;

class MediaMenuSearchDialogListener implements DialogInterface.OnClickListener {
    final MediaMenuActivity activity;
    final EditText editText;

    MediaMenuSearchDialogListener(MediaMenuActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String query = editText.getText().toString();
        activity.searchMedia(query);
    }
}
