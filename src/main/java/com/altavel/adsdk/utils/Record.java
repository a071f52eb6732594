/*
 * Plain holder mirroring the columns of table_records, read and written through DatabaseUtils; it
 * has only getters and setters.
 */
package com.altavel.adsdk.utils;

/**
 * One row of table_records: an APK download and the trackers that follow it.
 */
public class Record {
	/**
	 * The row id; it has a setter but no getter here.
	 */
	private long id;
	private String url;
	private String pkgName;
	/**
	 * Path of the downloaded APK, set by DownloadService once the file has passed its MD5 check.
	 */
	private String filePath;
	private String cname;
	private String iaction;
	/**
	 * Expected MD5 of the APK as hex; DownloadService skips the check when it is empty and ignores
	 * case otherwise.
	 */
	private String apkmd5;
	/**
	 * The downsucc tracker URLs kept as one string, which DownloadService splits with
	 * Utils.string2List.
	 */
	private String downsucc;
	private String installsucc;
	private String appactive;
	private String appname;
	private String appicon;
	private int sin;
	private int rpt;
	/**
	 * Day of the year the download finished, from DeviceInfo.getToday; it holds no year.
	 */
	private int dayofyear;
	/**
	 * Only set here: the class has no getter for it.
	 */
	private int delTimes;

	public void setId(long id) { this.id = id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPkgName() { return pkgName; }
	public void setPkgName(String pkgName) { this.pkgName = pkgName; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getCname() { return cname; }
	public void setCname(String cname) { this.cname = cname; }
	public String getIaction() { return iaction; }
	public void setIaction(String iaction) { this.iaction = iaction; }
	public String getApkmd5() { return apkmd5; }
	public void setApkmd5(String apkmd5) { this.apkmd5 = apkmd5; }
	public String getDownsucc() { return downsucc; }
	public void setDownsucc(String downsucc) { this.downsucc = downsucc; }
	public String getInstallsucc() { return installsucc; }
	public void setInstallsucc(String installsucc) { this.installsucc = installsucc; }
	public String getAppactive() { return appactive; }
	public void setAppactive(String appactive) { this.appactive = appactive; }
	public String getAppname() { return appname; }
	public void setAppname(String appname) { this.appname = appname; }
	public String getAppicon() { return appicon; }
	public void setAppicon(String appicon) { this.appicon = appicon; }
	public int getSin() { return sin; }
	public void setSin(int sin) { this.sin = sin; }
	public int getRpt() { return rpt; }
	public void setRpt(int rpt) { this.rpt = rpt; }
	public int getDayofyear() { return dayofyear; }
	public void setDayofyear(int dayofyear) { this.dayofyear = dayofyear; }
	public void setDelTimes(int delTimes) { this.delTimes = delTimes; }
}
