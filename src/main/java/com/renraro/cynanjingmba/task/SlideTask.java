/*
 * Fetches slide data for a "catid" and hands the raw string to the caller's Handler as message
 * what 1, keeping a per-catid copy in ACache. A successful reply for catid 2 or 3 replaces the
 * cached copy. On failure, the cached copy for that catid is sent instead, if one exists. Other
 * catids are passed through on success but never cached or recovered.
 */
package com.renraro.cynanjingmba.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.utils.ACache;

public class SlideTask extends AsyncTask<RequestParams,Void,String> {
    private Context context;
    private Handler handler;
    /**
     * Set in requestServer on the worker thread and read in handleResult on the main thread.
     */
    private String catId ="";

    public SlideTask(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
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
            result = HttpRequest.request(context, "http://api.example/app/publics/slide", "GET", params[0]);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }
    protected void handleResult(String result){
        super.onPostExecute(result);
        ACache aCache = ACache.get(context);
        if(!TextUtils.isEmpty(result)){
            if("2".equals(catId)){
                aCache.remove("AdvertisementCache");
                aCache.put("AdvertisementCache", result);
            }else if("3".equals(catId)){
                // catid 3 uses the ACache key newscategorycache, a separate store from the
                // same-named preferences key that CategoryTask writes.
                aCache.remove("newscategorycache");
                aCache.put("newscategorycache",result);
            }
            Message message = handler.obtainMessage(1,result);
            handler.sendMessage(message);
        }else{
            // request failed: fall back to the cached response
            String cache = "";
            if("2".equals(catId)){
                cache = aCache.getAsString("AdvertisementCache");
            }else if("3".equals(catId)){
                cache = aCache.getAsString("newscategorycache");
            }
            // With no cache, or with a catid other than 2 or 3, the Handler gets no message.
            if(!TextUtils.isEmpty(cache)){
                Message message = handler.obtainMessage(1,cache);
                handler.sendMessage(message);
            }
        }
    }

}
