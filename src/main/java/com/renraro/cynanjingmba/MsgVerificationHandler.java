/*
 * Turns numbered messages into UI changes on the SMS verification screen. What 1 is an SMS SDK
 * callback result, 2 requests a code for the entered mobile number, 3 to 5 report lookup or
 * verification outcomes, and 10 is a countdown tick. Cases 1, 3, 4 and 5 first close the progress
 * dialog if it is showing.
 */
package com.renraro.cynanjingmba;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class MsgVerificationHandler extends Handler {
	final MsgVerificationActivity activity;
	MsgVerificationHandler(MsgVerificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1:
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// arg1, arg2 and obj hold the event, result and data that the SDK event handler packed
			// into the message.
			int event = msg.arg1; 

			int result = msg.arg2; 
			Object data = msg.obj; 
			Log.e("event", "event=" + event); 

			if(result == SMSSDK.RESULT_COMPLETE) {  //回调完成
				if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {  //验证码发送成功
					Toast.makeText(activity.getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
				}else {
					// A completed event other than a code request is still reported as a send
					// failure.
					Toast.makeText(activity.getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
				}
			}else {
				// For a result other than complete, obj is cast to Throwable and its stack trace
				// is printed after the toast.
				Toast.makeText(activity.getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
				((Throwable) data).printStackTrace();
			}
			break;
		case 2:
			// Requests a code for activity.mobile with a fixed country argument; the SDK reports
			// the outcome through afterEvent.
			SMSSDK.getVerificationCode("86", activity.mobile);
			break;
		case 3:
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "用户已存在", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			// With countdown 59 the button reads 59 followed by the retry text. At 0 the timer and
			// task are cancelled when present, and the button is re-enabled with its original
			// label.
			if(activity.countdown == 0) {  //读秒已经结束
				if(activity.timer != null) {
					activity.timer.cancel();
				}
				if(activity.timerTask != null) {
					activity.timerTask.cancel();
				}
				activity.getCodeView.setEnabled(true); //设置可用状态
				activity.getCodeView.setText("获取验证码");
			}else {   //显示剩余秒数
				activity.getCodeView.setText(activity.countdown+"秒后重新获取");
			}
			break;
		}
	} 
}
