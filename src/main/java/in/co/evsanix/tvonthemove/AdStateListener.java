/*
 * Callback through which an ad fragment reports ad state changes to its host.
 */
package in.co.evsanix.tvonthemove;

public interface AdStateListener
{
    public void onAdStateChanged(final String adState);
}
