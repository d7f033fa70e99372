/*
 * Receives SMS SDK event callbacks and forwards event, result and data to the verification
 * screen's handler as a what 1 message. The handler does the UI work.
 */
package com.renraro.cynanjingmba;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final MsgVerificationActivity activity;
	SmsEventHandler(MsgVerificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterEvent(int event, int result, Object data) {
        	Message msg = new Message(); 
			msg.what = 1; 
			msg.arg1 = event; 
			msg.arg2 = result; 
			msg.obj = data; 
			activity.handler.sendMessage(msg); 
	}

}
