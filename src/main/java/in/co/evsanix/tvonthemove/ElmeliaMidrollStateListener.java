package in.co.evsanix.tvonthemove;

/**
 * ElmeliaMidrollFragment hosts implement this to receive "requested" or "played".
 */
public interface ElmeliaMidrollStateListener 
{
	public void onElmeliaAdStateChanged(String adState);
}
