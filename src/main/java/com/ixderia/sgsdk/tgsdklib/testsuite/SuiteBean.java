/*
 * Holds one ad SDK's name with its installed and couldShow flags for the test-suite lists; only
 * couldShow can change after construction.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

public final class SuiteBean {
	/**
	 * Stays false unless the three-argument constructor sets it; DialogListAdapter labels false as
	 * "uninstall".
	 */
	private boolean installed = false;
	private boolean couldShow = false;
	private String adName;

	public SuiteBean() {}

	public SuiteBean(String adName, boolean couldShow) {
		this.adName = adName;
		this.couldShow = couldShow;
	}

	public SuiteBean(String adName, boolean installed, boolean couldShow) {
		this.adName = adName;
		this.installed = installed;
		this.couldShow = couldShow;
	}

	public String getAdName() {
		return this.adName;
	}

	public void setCouldShow(boolean couldShow) {
		this.couldShow = couldShow;
	}

	public boolean isCouldShow() {
		return this.couldShow;
	}

	public boolean isInstalled() {
		return this.installed;
	}

    @Override
    public String toString() {
        // Leaves out the installed flag.
        return "SuiteBean{" +
                "adName='" + adName + '\'' +
                ", couldShow=" + couldShow +
                '}';
    }
}
