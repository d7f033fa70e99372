/*
 * Keeps one Gson in a lazily created singleton. Each getter hands its target type to parse, and a
 * flag there decides whether a JsonParseException is swallowed as null or rethrown. Anonymous
 * TypeToken subclasses carry the generic list types that Gson needs to build ArrayLists of the
 * models.
 */
package com.renraro.cynanjingmba.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renraro.cynanjingmba.model.AdvertisementInfo;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.Chuangyi;
import com.renraro.cynanjingmba.model.MorelinkInfo;
import com.renraro.cynanjingmba.model.MsgVerifitionInfo;
import com.renraro.cynanjingmba.model.NewsInfo;
import com.renraro.cynanjingmba.model.Notice;
import com.renraro.cynanjingmba.model.RhptInfo;
import com.renraro.cynanjingmba.model.StateInfo;
import com.renraro.cynanjingmba.model.SupplyInfo;
import com.renraro.cynanjingmba.model.TaoActivityInfo;
import com.renraro.cynanjingmba.model.UserInfo;
import com.renraro.cynanjingmba.model.VersionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Turns the server's answers into models. A single item is a JSON object, a list is a top-level
 * JSON array of objects. Empty text gives null. Unparsable text throws Gson's exception from the
 * single-item, banner and link getters, whose callers catch it, and gives null from the others.
 */
public class XpathJson {

	private static XpathJson instance;
	private Gson gson = new Gson();

	/**
	 * Synchronized so two threads calling it first cannot create two instances.
	 */
	public static synchronized XpathJson getInstance() {
		if (instance == null) {
			instance = new XpathJson();
		}
		return instance;
	}

	/**
	 * Gson reports malformed text as JsonSyntaxException, a subclass of JsonParseException, so it
	 * is caught here; other exceptions pass straight through.
	 */
	private <T> T parse(String json, Type type, boolean nullOnError) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			if (nullOnError) {
				return null;
			}
			throw e;
		}
	}

	public StateInfo getStateInfo(String json) {
		// Rethrows on bad text, so callers need their own catch.
		return parse(json, StateInfo.class, false);
	}

	public UserInfo getUserInfo(String json) {
		return parse(json, UserInfo.class, false);
	}

	public MsgVerifitionInfo getMsgVerifitionInfo(String json) {
		return parse(json, MsgVerifitionInfo.class, false);
	}

	public VersionInfo getVersionInfo(String json) {
		return parse(json, VersionInfo.class, false);
	}

	public ArrayList<AdvertisementInfo> getAdvertisements(String json) {
		// The anonymous TypeToken keeps the element type; a raw ArrayList would come back filled
		// with maps instead of AdvertisementInfo.
		return parse(json, new TypeToken<ArrayList<AdvertisementInfo>>() {}.getType(), false);
	}

	public ArrayList<MorelinkInfo> getMorelinkInfos(String json) {
		return parse(json, new TypeToken<ArrayList<MorelinkInfo>>() {}.getType(), false);
	}

	public ArrayList<CategoryInfo> getCategories(String json) {
		// Null on bad text, so the category popup needs only a null check.
		return parse(json, new TypeToken<ArrayList<CategoryInfo>>() {}.getType(), true);
	}

	public ArrayList<RhptInfo> getRhpts(String json) {
		return parse(json, new TypeToken<ArrayList<RhptInfo>>() {}.getType(), true);
	}

	public ArrayList<NewsInfo> getNewsInfos(String json) {
		return parse(json, new TypeToken<ArrayList<NewsInfo>>() {}.getType(), true);
	}

	public ArrayList<Notice> getNotices(String json) {
		return parse(json, new TypeToken<ArrayList<Notice>>() {}.getType(), true);
	}

	public ArrayList<Chuangyi> getChuangyis(String json) {
		return parse(json, new TypeToken<ArrayList<Chuangyi>>() {}.getType(), true);
	}

	public ArrayList<SupplyInfo> getSupplyInfos(String json) {
		return parse(json, new TypeToken<ArrayList<SupplyInfo>>() {}.getType(), true);
	}

	public ArrayList<TaoActivityInfo> getTaoActivityInfos(String json) {
		// Used by both the created-activities list and the order list.
		return parse(json, new TypeToken<ArrayList<TaoActivityInfo>>() {}.getType(), true);
	}
}
