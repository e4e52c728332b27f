/*
 * Holds the payment and upgrade settings, with defaults that apply until a successful server init
 * response replaces them. Getters are public, but setters are protected, so only code in this
 * package, such as InitResponseHandler, can change values.
 */
package cn.callevex.egamemanager;

public class GameConfig {
	// 支付链方式
	private int payChannel = 1;
	// 支付确认框：是否需要 (0不需要  1需要)
	private int payConfirm = 0;
	// 要显示的EGame的按钮类型
	private int buttonType = 0;
	// 支付时SDK界面是否显示(0不显示 1显示)
	private int paySdkUI = 1;
	// 当天支付金额的限额
	private int payLimit = 100;
	// 超过当天支付限额的时候的替代支付通道
	private int payLimitChannel = 1;
	// 是否有新版本
	private boolean hasNewVersion = false;
	// 新版本是否强制升级
	private boolean newVersionUpgradeForce = false;
	
	public int getButtonType() {
		return buttonType;
	}
	public int getPayChannel() {
		return payChannel;
	}
	/**
	 * Only the value 1 makes GameManager show a confirmation dialog before paying.
	 */
	public int getPayConfirm() {
		return payConfirm;
	}
	/**
	 * IsPayOverLimit reports over-limit only when today's total is strictly greater than this, so
	 * a total of 100 with a limit of 100 is not over.
	 */
	public int getPayLimit() {
		return payLimit;
	}
	public int getPayLimitChannel() {
		return payLimitChannel;
	}
	/**
	 * A value of 0 makes EGamePay send show_surface=false; any other value sends true.
	 */
	public int getPaySdkUI() {
		return paySdkUI;
	}
	public boolean isHasNewVersion() {
		return hasNewVersion;
	}
	public boolean isNewVersionUpgradeForce() {
		return newVersionUpgradeForce;
	}
	
	
	protected void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	protected void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}
	protected void setNewVersionUpgradeForce(boolean newVersionUpgradeForce) {
		this.newVersionUpgradeForce = newVersionUpgradeForce;
	}
	protected void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}
	protected void setPayConfirm(int payConfirm) {
		this.payConfirm = payConfirm;
	}
	protected void setPayLimit(int payLimit) {
		this.payLimit = payLimit;
	}
	protected void setPayLimitChannel(int payLimitChannel) {
		this.payLimitChannel = payLimitChannel;
	}
	protected void setPaySdkUI(int paySdkUI) {
		this.paySdkUI = paySdkUI;
	}
}
