/*
 * Callback that receives a status string together with a no-network flag.
 */
package location.base;

public interface StatusCallback {
   void onStatus(String status,boolean noNetwork);

}
