/*
 * Fetches a category list on a worker thread and, back on the main thread, saves the raw response
 * in the "CYNANJING_MBA" preferences under a key chosen by the request's "catid". requestServer
 * records catid so that handleResult can route the result to the right key.
 */
package com.renraro.cynanjingmba.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

public class CategoryTask extends AsyncTask<RequestParams,Void,String> {
    private Context context;
    /**
     * Set in requestServer on the background thread and read in handleResult on the main thread.
     * It starts as "" so that an unset id matches no branch.
     */
    private String catId ="";
    private SharedPreferences preferences;

    public CategoryTask(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE);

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

    protected String requestServer(RequestParams... params){
        catId = params[0].getParam("catid");
        String result = "";
        try {
            result = HttpRequest.request(context, "http://api.example/app/publics/category", "GET", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }
    protected void handleResult(String result){
        super.onPostExecute(result);
        // Empty or null responses never overwrite a cache, and a catid other than 1, 4, 5, 6 or 7
        // is fetched but not stored.
        if(!TextUtils.isEmpty(result)){
            if("1".equals(catId)){
                preferences.edit().putString("newscategorycache", result).commit();
            }else if("4".equals(catId)){
                preferences.edit().putString("noticecategorycache", result).commit();
            }else if("5".equals(catId)){
                preferences.edit().putString("taocategorycache", result).commit();
            }else if("6".equals(catId)){
                preferences.edit().putString("supplycategorycache", result).commit();
            }else if("7".equals(catId)){
                preferences.edit().putString("chuangyicategorycache", result).commit();
            }
        }
    }

}
