/*
 * Turns reports and tracker URLs into Intents for ReportRequest.startEventReport. The overloads
 * differ only in name, and all of them ignore extra and end in post. post sends the report Intent
 * first and then, when URLs remain, a second Intent carrying the URLs and the report. For a
 * rewarded report of a show, click, download or install event, the URLs go on the report instead,
 * so only one Intent goes out.
 */
package com.zenrimex.android.sdk.ads.self.request.http;

import android.content.Context;
import android.content.Intent;

import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.module.report.ReportRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands reports to ReportRequest: the report itself, and the ad's tracker URLs when it has any.
 * A rewarded-video report (ad type 1) carries its trackers, which ReportRequest hits by event type.
 */
public final class AdReportSender {
	private AdReportSender() {
	}

	public static void report(Context context, AdReport report) { post(context, null, report); }
	public static void send(Context context, AdReport report) { post(context, null, report); }
	public static void sendReport(Context context, AdReport report) { post(context, null, report); }

	/** extra is the ad's report hint; trackers are hit with GET whatever it says. */
	public static void report(Context context, String[] urls, String extra, AdReport report) { post(context, urls, report); }
	public static void send(Context context, String[] urls, String extra, AdReport report) { post(context, urls, report); }
	public static void sendReport(Context context, String[] urls, String extra, AdReport report) { post(context, urls, report); }
	public static void sendTracking(Context context, String[] urls, String extra, AdReport report) { post(context, urls, report); }
	public static void sendTrackedReport(Context context, String[] urls, String extra, AdReport report) { post(context, urls, report); }
	public static void sendTrackedReport(Context context, String[] urls, AdReport report) { post(context, urls, report); }

	/** urls: one URL or a JSON array of them, as the download table stores them. */
	public static void send(Context context, String urls, String extra, AdReport report) {
		post(context, parseUrls(urls), report);
	}

	static String[] parseUrls(String urls) {
		List<String> list = new ArrayList<String>();
		// Text starting with [ after trimming is parsed as JSON, and malformed JSON yields an
		// empty array rather than the raw text. Any other non-blank text becomes one trimmed URL,
		// while null or blank text gives an empty array.
		if (urls != null && urls.trim().startsWith("[")) {
			try {
				flatten(new JSONArray(urls), list);
			} catch (Exception e) {
				list.clear();
			}
		} else if (urls != null && !urls.trim().isEmpty()) {
			list.add(urls.trim());
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Nested arrays are read depth first, so [["a","b"],"c"] gives a, b, c. Items whose text is ""
	 * are skipped.
	 */
	private static void flatten(JSONArray array, List<String> out) {
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			if (item instanceof JSONArray) {
				flatten((JSONArray) item, out);
			} else if (item != null && !"".equals(String.valueOf(item))) {
				out.add(String.valueOf(item));
			}
		}
	}

	private static void post(Context context, String[] urls, AdReport report) {
		// A null context sends nothing at all, not even the report.
		if (context == null) {
			return;
		}
		boolean hasUrls = urls != null && urls.length > 0;
		if (report != null) {
			int event = report.getEventType();
			// For ad type 1 with event 0, 1, 4 or 5, the URLs (or an empty array) ride on the
			// report, and clearing hasUrls stops a second Intent. Any other event or ad type keeps
			// the two-Intent path.
			if (report.getAdType() == 1 && (event == 0 || event == 1 || event == 4 || event == 5)) {
				report.setEventUrls(hasUrls ? urls : new String[0]);
				hasUrls = false;
			}
			Intent entity = new Intent();
			entity.putExtra("entity", report);
			ReportRequest.startEventReport(context, entity);
		}
		// With a null report, the URLs still go out alone, in an Intent with no entity extra.
		if (hasUrls) {
			Intent trackers = new Intent();
			trackers.putExtra("urls", urls);
			if (report != null) {
				trackers.putExtra("entity", report);
			}
			ReportRequest.startEventReport(context, trackers);
		}
	}
}
