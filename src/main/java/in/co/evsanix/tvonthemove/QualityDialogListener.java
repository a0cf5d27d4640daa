/*
 * Maps the chosen dialog row to a quality label, with rows 0 to 3 giving 2G, Low, Medium and High,
 * then closes the dialog.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class QualityDialogListener implements DialogInterface.OnClickListener 
{
	final VideoPlayerActivity activity;

	QualityDialogListener(VideoPlayerActivity videoPlayerActivity) 
	{
		this.activity = videoPlayerActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Any other index sets no quality but still dismisses the dialog.
		switch(which){
		case 0:
			this.activity.setQuality("2G");
			break;
		case 1:
			this.activity.setQuality("Low");
			break;
		case 2:
			this.activity.setQuality("Medium");
			break;
		case 3:
			this.activity.setQuality("High");
			break;
		}
		this.activity.qualityDialog.dismiss();
	}
}
