/*
 * Uploads a profile image by POST behind a progress dialog. When the server returns state 100, it
 * stores the returned path under "userimage" in the "CYNANJING_MBA" preferences and asks the
 * PersonFragment to reload the portrait. The server's message is shown for every parsed reply. A
 * null StateInfo or a JSON parse error shows a fixed failure toast.
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.fragment.PersonFragment;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.StateInfo;

public class UploadImageTask extends AsyncTask<RequestParams, Void, String> {
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Receives the loadPortrait call on state 100.
     */
    private PersonFragment fragment;

    public UploadImageTask(Context context, PersonFragment fragment) {
        this.context = context;
        this.fragment = fragment;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Errors while setting up the dialog are logged and do not stop the upload.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在提交...");
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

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
            result = HttpRequest.request(context, "http://api.example/app/account/uploadImage", "POST", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);

        try {
            // Dismissed before parsing so that the dialog closes on every handled outcome.
            progressDialog.dismiss();
            StateInfo stateInfo = XpathJson.getInstance().getStateInfo(result);
            if (stateInfo != null) {
                if (stateInfo.getState() == 100) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit();
                    // The path is saved as returned, without the host prefix.
                    editor.putString("userimage", stateInfo.getPath());
                    editor.commit();
                    // Example: a returned path "/img/a.png" is loaded as the server host followed
                    // by "/img/a.png".
                    fragment.loadPortrait("http://api.example" + stateInfo.getPath());
                }
                // Shown after the fragment update, for any state.
                Toast.makeText(context, stateInfo.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        } catch (JsonParseException e) {
            e.printStackTrace();
            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
