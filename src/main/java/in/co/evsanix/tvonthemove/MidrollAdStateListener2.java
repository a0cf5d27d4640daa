package in.co.evsanix.tvonthemove;

/**
 * ElmeliaMidrollFragment hosts implement this to receive "requested" or "played".
 */
public interface MidrollAdStateListener2 
{
	public void onAdStateChanged2(String adState);
}
