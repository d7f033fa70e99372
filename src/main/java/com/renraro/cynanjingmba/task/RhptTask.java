/*
 * Loads the list shown by RhptActivity, with an optional loading dialog chosen by showDialog. The
 * raw reply is compared with the string cached under "rhptcache" in the "CYNANJING_MBA"
 * preferences. A new reply is parsed into RhptInfo items, cached and passed to showRhpts, while an
 * identical one changes nothing. Parse and other exceptions are only logged, with no toast.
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
import com.renraro.cynanjingmba.RhptActivity;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.RhptInfo;

import java.util.ArrayList;

public class RhptTask extends AsyncTask<RequestParams, Void, String> {
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Also guards the dismiss in handleResult, since the dialog exists only when this flag is
     * true.
     */
    private boolean showDialog;
    private SharedPreferences preferences;


    public RhptTask(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
        preferences = context.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在加载...");
            }
            progressDialog.show();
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
            result = HttpRequest.request(context, "http://api.example/app/index/rhpt", "GET", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        try {
            if (showDialog)
                progressDialog.dismiss();
            if (!TextUtils.isEmpty(result)) {
                // only refresh the list when the response differs from the cached one
                String rhptCache = preferences.getString("rhptcache", "");
                // Example: a first run with an empty cache always parses, while a later reply
                // equal to the cached text skips parsing, so the activity is not called again for
                // the same data.
                if (!result.equals(rhptCache)) {
                    ArrayList<RhptInfo> rhpts = XpathJson.getInstance().getRhpts(result);
                    if (rhpts != null) {
                        // Cached only after a non-null parse, so a reply that fails to parse is
                        // never cached and is parsed again on the next run.
                        preferences.edit().putString("rhptcache", result).commit();
                        ((RhptActivity) context).showRhpts(rhpts);
                    } else {
                        Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // An empty reply shows a toast but leaves any cached list and the screen as they
                // are.
                Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
