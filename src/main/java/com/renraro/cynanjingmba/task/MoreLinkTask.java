/*
 * Loads a list of link entries for MoreLinkActivity. A GET runs on a worker thread behind a modal
 * loading dialog, and the reply is parsed into MorelinkInfo objects and passed to setLinks. Empty
 * replies, a null parse and every exception end in the same failure toast, so the activity
 * receives a list only on success. The context must be a MoreLinkActivity.
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.MoreLinkActivity;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.MorelinkInfo;

import java.util.ArrayList;

public class MoreLinkTask extends AsyncTask<RequestParams, Void, String> {
    private Context context;
    private ProgressDialog progressDialog;


    public MoreLinkTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(progressDialog == null){
            progressDialog  = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载...");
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
        String result = "";
        try {
            result = HttpRequest.request(context, "http://api.example/app/index/page", "GET", params[0]);
        } catch (RequestException e) {
            // A failed request returns "", which handleResult turns into the failure toast.
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        try {
            // Dismissed before any branch so that the dialog does not stay up after the result
            // arrives.
            progressDialog.dismiss();
            if(!TextUtils.isEmpty(result)){
                ArrayList<MorelinkInfo> morelinkInfos = XpathJson.getInstance().getMorelinkInfos(result);
                // A null list counts as failure, while a non-null list, even an empty one, is
                // handed to the activity.
                if(morelinkInfos != null){
                    ((MoreLinkActivity)context).setLinks(morelinkInfos);
                }else{
                    Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException e) {
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JsonParseException e) {
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }catch (Exception e) {
            // The final catch also covers a ClassCastException from the activity cast and errors
            // thrown inside setLinks.
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
