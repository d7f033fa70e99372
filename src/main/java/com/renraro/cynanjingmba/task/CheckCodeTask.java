/*
 * Submits a verification code in the background and acts on the reply on the UI thread.
 * onPreExecute shows a progress dialog. doInBackground posts the first RequestParams and remembers
 * its "mobile" value. handleResult then dismisses the dialog, parses the reply, and either opens
 * the next screen or shows an error toast. The findPwd flag chosen at construction decides whether
 * success leads to password recovery or to registration.
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.FindPwdActivity;
import com.renraro.cynanjingmba.MsgVerificationActivity;
import com.renraro.cynanjingmba.RegisterActivity;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.MsgVerifitionInfo;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

public class CheckCodeTask extends AsyncTask<RequestParams, Integer, String> {

	private ProgressDialog progressDialog;
	private Context context;
	private boolean findPwd;
	/**
	 * Set during doInBackground and read in handleResult, so the next screen receives the number
	 * that was submitted.
	 */
	private String mobile;
	
	public CheckCodeTask(Context context,boolean findPwd){
		this.context=context;
		this.findPwd=findPwd;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(progressDialog==null){
			progressDialog = new ProgressDialog(context);    
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在提交...");
		}
		progressDialog.show();
	}

	@Override
	protected String doInBackground(RequestParams... params) {
		
		return requestCheckCode(params);
	}
	
	protected String requestCheckCode(RequestParams... params){
		// Needs at least one RequestParams; only the first is used, and its "mobile" value is kept
		// for the next screen.
		mobile=params[0].getParam("mobile");
		
		// A RequestException leaves the result empty, which handleResult reports as a failed check.
		String result="";
		try {
			result=HttpRequest.request(context, "https://api.example/app/account/checkcode", "POST",params[0]);
		} catch (RequestException e) {
			e.printStackTrace();
		}
			
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		if(!TextUtils.isEmpty(result)){
			try {
				MsgVerifitionInfo msgVerifitionInfo=XpathJson.getInstance().getMsgVerifitionInfo(result);
				if(msgVerifitionInfo==null){
					Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
				}else if(msgVerifitionInfo.getState()==200 && !TextUtils.isEmpty(msgVerifitionInfo.getToken())){
					Toast.makeText(context, "验证成功", Toast.LENGTH_SHORT).show();
					((MsgVerificationActivity)context).finish();
					if(findPwd){//找回密码
						Intent intent=new Intent(context,FindPwdActivity.class);
						intent.putExtra("token", msgVerifitionInfo.getToken());
						intent.putExtra("mobile", mobile);
						context.startActivity(intent);
					}else{//新用户注册
						Intent intent=new Intent(context,RegisterActivity.class);
						intent.putExtra("token", msgVerifitionInfo.getToken());
						intent.putExtra("mobile", mobile);
						context.startActivity(intent);
					}
					
				}else if(msgVerifitionInfo.getState()==520){
					Toast.makeText(context, "无效验证码,请重新获取", Toast.LENGTH_SHORT).show();
				}else if(msgVerifitionInfo.getState()==518){
					Toast.makeText(context, "用户的手机号格式不正确", Toast.LENGTH_SHORT).show();
				}else if(msgVerifitionInfo.getState()==519){
					Toast.makeText(context, "请求发送验证码次数超出限制", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JsonSyntaxException e) {
				Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (JsonParseException e) {
				Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}catch(Exception e){
				Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
		} else{
			Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
		}
	}

}
