/*
 * Holds the text and image addresses of one native ad. The public constructor fills only the
 * image, title, small icon and description, leaving icon and lpg as "" and act as 0. The private
 * constructor sets all seven fields, and setters can change any of them later.
 */
package com.altavel.adsdk;

public class NativeAdInfo {

	/**
	 * Fields start as empty strings, so getters return "" rather than null until a constructor or
	 * setter supplies null.
	 */
	private String lpg = "";
	private String icon = "";

	private String image_url = "";

	private String title = "";

	private String icon_url = "";

	private String desc = "";
	private int act;

	private NativeAdInfo(String image_url, String title, String icon_url,
			String desc, String icon, String lpg, int act) {
		this.image_url = image_url;
		this.title = title;
		this.icon_url = icon_url;
		this.desc = desc;
		this.icon = icon;
		this.lpg = lpg;
		this.act = act;
	}

	/**
	 * 原生广告信息
	 * 
	 * @param image_url
	 *            原始图片
	 * @param title
	 *            标题
	 * @param icon_url
	 *            小图
	 * @param desc
	 *            描述信息
	 */
	public NativeAdInfo(String image_url, String title, String icon_url,
			String desc) {
		this.image_url = image_url;
		this.title = title;
		this.icon_url = icon_url;
		this.desc = desc;
	}

	/**
	 * 广告描述 上屏文字描述
	 */
	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * 广告小图
	 * 
	 * @return 小图地址
	 */
	public String getIcon_url() {
		return icon_url;
	}

	/**
	 * 广告主图
	 * 
	 * @return 广告主图片地址
	 */
	public String getImage_url() {
		return image_url;
	}

	/**
	 * 获取广告标题
	 * 
	 * @return 广告标题
	 */
	public String getTitle() {
		return title;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setLpg(String lpg) {
		this.lpg = lpg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Lists only image_url, title, icon_url and desc; icon, lpg and act are left out.
	 */
	@Override
	public String toString() {
		return "NativeAdInfo{" + "image_url='" + image_url + '\''
				+ ", title='" + title + '\'' + ", icon_url='" + icon_url + '\''
				+ ", desc='" + desc + '\'' + '}';
	}
}
