/*
 * Asks the server whether a mobile number is registered and reports back to the caller's Handler
 * with empty message codes, isFindPwd choosing the flow. Without isFindPwd, no account sends 2 and
 * an account sends 3. With it, no account sends 5, and an account sends 2 only when ispass is 1;
 * otherwise a toast is shown and no message is sent. Empty replies, null parses and any exception
 * send 4.
 */
package com.renraro.cynanjingmba.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.UserInfo;

public class CheckMobileTask extends AsyncTask<RequestParams, Void, String> {
    private boolean isFindPwd;
    private Context context;
    private Handler handler;

    public CheckMobileTask(Context context, Handler handler, boolean isFindPwd) {
        this.context = context;
        this.handler = handler;
        this.isFindPwd = isFindPwd;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(RequestParams... params) {
        return requestServer(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    protected String requestServer(RequestParams... params) {
        String result = "";
        try {
            result = HttpRequest.request(context, "http://api.example/app/account/checkmobile", "POST", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // TextUtils.isEmpty covers both null and the "" left by a failed request, so both reach
        // the code 4 branch at the bottom.
        if (!TextUtils.isEmpty(result)) {
            try {
                // "[]" means no account is registered for this mobile number
                if ("[]".equals(result)) {
                    if (!isFindPwd)
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(5);
                } else {
                    // Anything that is not exactly "[]" is parsed as a user, and a null result is
                    // treated like a parse error.
                    UserInfo userInfo = XpathJson.getInstance().getUserInfo(result);
                    if (userInfo == null) {
                        handler.sendEmptyMessage(4);
                    } else {
                        if (!isFindPwd) {
                            handler.sendEmptyMessage(3);
                        } else {
                            // ispass 0, and any value other than 0 or 1, each get their own toast
                            // and send nothing, so the caller gets no message on those paths.
                            if (userInfo.getIspass() == 1)
                                handler.sendEmptyMessage(2);
                            else if(userInfo.getIspass() == 0)
                                Toast.makeText(context, "您的账号正在审核中，暂不能使用找回密码", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, "您的账号未通过审核，不能使用找回密码", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            } catch (JsonParseException e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            } catch (Exception e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }

        } else {
            handler.sendEmptyMessage(4);
        }
    }
}
