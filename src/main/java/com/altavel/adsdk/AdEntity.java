package com.altavel.adsdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One ad as the server answers it (see AdParser): res 0 means an ad, any other value comes with
 * msg. The lists hold tracker URLs; pt maps a play position in ms to its trackers.
 */
public class AdEntity {
	public int res;
	public String msg;
	public int adt;
	public String html;
	public int act;
	public String lpg;
	public String dplink;
	public String pkg;
	public int st;
	public int keep;
	public String vurl;
	public String vhtml;
	public String lurl;
	public String lpic;
	public int hidelogo;
	public int istouch;
	public String iaction;
	public String md5;
	public int sin;
	public int rpt;
	public String appname;
	public String appicon;
	public ArrayList<String> imp = new ArrayList<String>();
	public ArrayList<String> click = new ArrayList<String>();
	public ArrayList<String> lpgclick = new ArrayList<String>();
	public ArrayList<String> lpgclose = new ArrayList<String>();
	public ArrayList<String> vs = new ArrayList<String>();
	public ArrayList<String> vc = new ArrayList<String>();
	public ArrayList<String> vi = new ArrayList<String>();
	public ArrayList<String> kt = new ArrayList<String>();
	public ArrayList<String> cname = new ArrayList<String>();
	public ArrayList<String> downsucc = new ArrayList<String>();
	public ArrayList<String> installsucc = new ArrayList<String>();
	public ArrayList<String> appactive = new ArrayList<String>();
	public HashMap<Integer, ArrayList<String>> pt = new HashMap<Integer, ArrayList<String>>();
}
