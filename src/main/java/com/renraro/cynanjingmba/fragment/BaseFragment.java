/*
 * Base for the app's fragments. onCreate prepares an inflater, the private "CYNANJING_MBA"
 * preferences and an ACache instance for the hosting activity, and subclasses use these fields
 * afterwards, so they are null until onCreate has run.
 */
package com.renraro.cynanjingmba.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renraro.cynanjingmba.utils.ACache;

public abstract class BaseFragment extends Fragment {

	protected LayoutInflater inflater;
	
	protected SharedPreferences preferences;
	
	protected ACache cache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		preferences=getActivity().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE);
		cache = ACache.get(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // True only when an active network exists and reports connected; a null NetworkInfo, as
        // when no network is active, gives false.
        return !(networkInfo == null || !networkInfo.isConnected());

    }
}
