// Part of the stand-in for SMSSDK (an SMS code service): posts the send-code request to the
// backend stand-in and reports the outcome to SMSSDK's handlers.
package cn.smssdk;

import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

class SendCodeThread extends Thread {
	private final String country;
	private final String phone;
	SendCodeThread(String country, String phone) {
		this.country = country;
		this.phone = phone;
	}
	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.put("country", country);
		params.put("mobile", phone);
		try {
			String result = HttpRequest.request(null, "http://api.example/app/account/sendcode", "POST", params);
			SMSSDK.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, result);
		} catch (RequestException e) {
			SMSSDK.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, e);
		}
	}
}
