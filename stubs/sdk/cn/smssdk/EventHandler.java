// Stand-in for SMSSDK's cn.smssdk.EventHandler (an SMS code service): the callback that SMSSDK
// calls, from a background thread, when an event ends.
package cn.smssdk;

public class EventHandler {

	/** event 2: a code was sent; result -1: complete, 0: error with the Throwable as data. */
	public void afterEvent(int event, int result, Object data) {
	}
}
