/*
 * Submits edited profile fields (email, username, company, position) by POST behind a modal
 * dialog. When the server returns state 100, it copies the submitted values into the
 * "CYNANJING_MBA" preferences and closes DataManagerActivity. requestServer reads the four fields
 * from the request before sending, so the values saved are exactly what was sent, not what the
 * server returns. Any other state shows the server's message, and an empty reply or any exception
 * shows a fixed failure toast.
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.DataManagerActivity;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.StateInfo;

public class SetUserInfoTask extends AsyncTask<RequestParams, Void, String> {
    /**
     * Filled on the background thread in requestServer, and read in handleResult on the main
     * thread only when the state is 100.
     */
    private String email, username, company, position;
    private ProgressDialog progressDialog;
    private Context context;

    public SetUserInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在提交...");
        }
        progressDialog.show();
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
        email = params[0].getParam("email");
        username = params[0].getParam("username");
        company = params[0].getParam("company");
        position = params[0].getParam("position");
        String result = "";
        try {
            result = HttpRequest.request(context, "http://api.example/app/account/setUserInfo", "POST", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }


    protected void handleResult(String result) {
        super.onPostExecute(result);
        // Dismissed before the result is checked so that every branch below runs with the dialog
        // closed.
        if (progressDialog != null)
            progressDialog.dismiss();
        if(!TextUtils.isEmpty(result)){
            try {
                StateInfo stateInfo = XpathJson.getInstance().getStateInfo(result);
                if (stateInfo == null) {
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The server's message is shown for every parsed state, including 100.
                    Toast.makeText(context, stateInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    if (stateInfo.getState() == 100) {
                        // The preference keys differ from the request names: username,
                        // usercompany, useremail and userposition.
                        SharedPreferences.Editor editor = context.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit();
                        editor.putString("username", username);
                        editor.putString("usercompany", company);
                        editor.putString("useremail", email);
                        editor.putString("userposition", position);
                        // commit() writes synchronously, so the values are stored before the
                        // activity finishes.
                        editor.commit();
                        ((DataManagerActivity) context).finish();
                    }
                }
            } catch (JsonSyntaxException e) {
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (JsonParseException e) {
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }catch (Exception e) {
                // This general catch also covers a ClassCastException from the cast when the
                // context is not a DataManagerActivity.
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        }


    }
}
