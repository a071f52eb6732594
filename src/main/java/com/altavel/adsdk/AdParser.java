/*
 * Builds one AdEntity from the ad server's JSON text: scalar fields come through the JsonParser
 * getters, each tracker list through getList, and the "pt" object becomes a map from play position
 * to its URLs. Any failure, from malformed JSON to a "pt" key that is not an integer, is rethrown
 * as an IllegalArgumentException. When the parser runs in the HttpUtil queue, that exception is
 * caught there and reaches the task's listener as onError.
 */
package com.altavel.adsdk;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the ad server's JSON answer, one flat object keyed by ParserTags, into an AdEntity.
 */
public class AdParser extends JsonParser<AdEntity> {

	@Override
	public Object parseInBackgroud(Object obj) {
		try {
			JSONObject json = new JSONObject(obj.toString());
			AdEntity ad = new AdEntity();
			ad.res = getIntegerValue(json, ParserTags.res);
			ad.msg = getStringValue(json, ParserTags.msg);
			ad.adt = getIntegerValue(json, ParserTags.adt);
			ad.html = getStringValue(json, ParserTags.html);
			ad.act = getIntegerValue(json, ParserTags.act);
			ad.lpg = getStringValue(json, ParserTags.lpg);
			ad.dplink = getStringValue(json, ParserTags.dplink);
			ad.pkg = getStringValue(json, ParserTags.pkg);
			ad.st = getIntegerValue(json, ParserTags.st);
			ad.keep = getIntegerValue(json, ParserTags.keep);
			ad.vurl = getStringValue(json, ParserTags.vurl);
			ad.vhtml = getStringValue(json, ParserTags.vhtml);
			ad.lurl = getStringValue(json, ParserTags.lurl);
			ad.lpic = getStringValue(json, ParserTags.lpic);
			ad.hidelogo = getIntegerValue(json, ParserTags.hidelogo);
			ad.istouch = getIntegerValue(json, ParserTags.istouch);
			ad.iaction = getStringValue(json, ParserTags.iaction);
			ad.md5 = getStringValue(json, ParserTags.md5);
			ad.sin = getIntegerValue(json, ParserTags.sin);
			ad.rpt = getIntegerValue(json, ParserTags.rpt);
			ad.appname = getStringValue(json, ParserTags.appname);
			ad.appicon = getStringValue(json, ParserTags.appicon);
			ad.imp = getList(json, ParserTags.imp);
			ad.click = getList(json, ParserTags.click);
			ad.lpgclick = getList(json, ParserTags.lpgclick);
			ad.lpgclose = getList(json, ParserTags.lpgclose);
			ad.vs = getList(json, ParserTags.vs);
			ad.vc = getList(json, ParserTags.vc);
			ad.vi = getList(json, ParserTags.vi);
			ad.kt = getList(json, ParserTags.kt);
			ad.cname = getList(json, ParserTags.cname);
			ad.downsucc = getList(json, ParserTags.downsucc);
			ad.installsucc = getList(json, ParserTags.installsucc);
			ad.appactive = getList(json, ParserTags.appactive);
			// optJSONObject gives null when "pt" is absent or not an object, which leaves ad.pt as
			// the empty map it starts as.
			JSONObject pt = json.optJSONObject(ParserTags.pt);
			if (pt != null) {
				for (Iterator<String> keys = pt.keys(); keys.hasNext();) {
					String key = keys.next();
					// Keys are play positions written as decimal text, e.g. "5000" becomes 5000; a
					// key that is not a number throws NumberFormatException and fails the whole
					// answer.
					ad.pt.put(Integer.valueOf(key), getList(pt, key));
				}
			}
			return ad;
		} catch (Exception e) {
			// Every failure leaves as one exception type that keeps the original cause.
			throw new IllegalArgumentException("bad ad answer: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns a new list, empty when the key is absent or not an array, with each element turned
	 * to text by optString.
	 */
	static ArrayList<String> getList(JSONObject json, String key) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}
