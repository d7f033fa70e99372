/*
 * Timer task that lowers the verification screen's countdown by one per run and posts message 10
 * so the handler updates the button text.
 */
package com.renraro.cynanjingmba;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final MsgVerificationActivity activity;
	CountdownTask(MsgVerificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.countdown--;
		activity. handler.sendEmptyMessage(10); //更新倒计时显示
	}

}
