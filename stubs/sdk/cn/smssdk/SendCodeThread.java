// Part of the stand-in for SMSSDK (an SMS code service): posts the send-code request to the
// backend stand-in and reports the outcome to SMSSDK's handlers: a send the server refused (a
// state other than 200) is an error, with the state in the Throwable.
package cn.smssdk;

import com.google.gson.JsonParser;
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
			int state = JsonParser.parseString(result).getAsJsonObject().get("state").getAsInt();
			if (state == 200) {
				// On success the data here is the server's reply text, whereas SMSSDK passes a
				// Boolean telling whether smart verification was used.
				SMSSDK.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, result);
			} else {
				SMSSDK.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, new Throwable("send refused, state " + state));
			}
		} catch (RequestException e) {
			SMSSDK.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, e);
		}
	}
}
