// Stand-in for SMSSDK's cn.smssdk.SMSSDK (an SMS code service): only the members the app calls.
// The code is sent by the backend stand-in's SMS path, which keeps it for /app/account/checkcode.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	/** Asks for a code off the calling thread; the handlers hear the outcome from that thread. */
	public static void getVerificationCode(String country, String phone) {
		new SendCodeThread(country, phone).start();
	}

	static void afterEvent(int event, int result, Object data) {
		List<EventHandler> copy;
		synchronized (handlers) {
			// Handlers run on a copy made under the lock, so a handler may register or unregister
			// from inside afterEvent without blocking or upsetting the loop.
			copy = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : copy) {
			handler.afterEvent(event, result, data);
		}
	}
}
