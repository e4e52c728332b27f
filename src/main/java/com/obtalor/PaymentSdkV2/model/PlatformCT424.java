/*
 * Routes payments through the EgamePay and GameManager billing libraries. onCreate initializes
 * billing, either at once or after BwcModule reports a type other than "0", depending on
 * PaymentJoy.Showcj. It sets the static initsuc flag that pay checks before charging, and
 * schedules a monthly-subscription query. pay reads the charge point from the payment config and
 * takes one route: a forced ORDER1 charge, a direct GameManager charge for listed charge indexes,
 * a CtDialog confirmation for four game ids, or a direct EgamePay charge otherwise. Each outcome
 * reaches the PaymentCallback as code 100, 101 or 102 and is stored in the pre preferences.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgameQueryOrderInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.callevex.egamemanager.GameManager;
import cn.callevex.egamemanager.SDKInitCallback;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.use.bwc.BwcInitCallback;
import com.use.bwc.BwcModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformCT424 extends PlatformAdapter {
	/**
	 * Set to true only by initct and never reset here; pay returns code 101 while it is false. It
	 * is static, so every instance shares it.
	 */
	public static boolean initsuc = false;

	/**
	 * Opened lazily by pay; setSharedPreferences writes through it, so it depends on pay having
	 * run first.
	 */
	public static SharedPreferences pre = null;

	@Override
	// 第一步 初始化
	public void onCreate(final PaymentCallback callback) {
		// Records "IC" as true in the default preferences before any billing init; commit writes
		// synchronously.
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("IC", true);
		editor.commit();

		try {
			// Probes for BwcModule; if the class is absent, the Throwable handler below still
			// calls initct so billing starts anyway.
			Class.forName("com.use.bwc.BwcModule");
			FALog.i("BwcModule: setCallback1");
			// With Showcj "1", init waits for the BwcModule callback; if it reports "0", initct
			// never runs, initsuc stays false and every pay ends with code 101. A null Showcj
			// throws here and falls to the catch, which initializes directly.
			if (PaymentJoy.Showcj.equals("1")) {
				BwcModule.setCallback("CT", new BwcInitCallback() {
					@Override
					public void initOperator(String type_CT) {
						FALog.i("type_CT = " + type_CT);
						if (! "0".equals(type_CT)) {
							initct(getActivity(), callback);
						}
					}
				});
			} else if (PaymentJoy.Showcj.equals("0")) {
				initct(getActivity(), callback);
			} else {
				// Any other Showcj value initializes at once; the callback registered afterwards
				// only logs.
				initct(getActivity(), callback);
				BwcModule.setCallback("CT", new BwcInitCallback() {
					@Override
					public void initOperator(String type_CT) {
						FALog.i("type_CT = " + type_CT);
					}
				});
				}
		} catch (Throwable e) {
			e.printStackTrace();
			initct(getActivity(), callback);
		}

		// GameManager is initialized on every path with empty callbacks, so its outcome never
		// affects initsuc.
		GameManager.getInstantce().init(getActivity(), new SDKInitCallback() {

			@Override
			public void InitSucceed() {
			}

			@Override
			public void InitFailed(int errorCode) {
			}
		});
	}

	private static void initct(final Activity act, final PaymentCallback callback) {
		EgamePay.init(act);
		FALog.i("EgamePay: init suc no cj");
		initsuc = true;
		// Success is reported right after EgamePay.init returns, before the monthly query below
		// has run.
		callback.onCallback(100, "初始化成功", null);
		// The subscription query runs on the main looper 3000 ms later and reads PaymentJoy.Uid at
		// that moment, not at init time.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> pay1 = new HashMap<String, String>();
				// 后台管理中的道具索引、用户ID、CP参数
				pay1.put("toolsAlias", "ORDER1");// 资费点
				pay1.put("userId",PaymentJoy.Uid);// 计费用户ID
				pay1.put("cpParams",PaymentJoy.Uid);// cp参数
				pay1.put("monthlyEvent","query");
				FALog.i("pay1:" + pay1);
				// 查询用户包月订购状态
				EgamePay.queryUserMonthlyOrderStatus( act ,
						pay1, new EgameQueryOrderInterface() {
							@Override
							public void callBack(Map<String, String> resultMap, int result) {
								FALog.i("result:" + result);
								
								// Monthly status is updated only when the operator name is "CT";
								// the else binds to the inner if, so result 0 gives true and any
								// other result gives false.
								if (PaymentJoy.mOperatorName.equals("CT"))
								if (result == 0) {	// 用户已包月订购成功
									PaymentJoy.setMonthlyStatus(true);
								}else{//用户包月订购不成功			
									PaymentJoy.setMonthlyStatus(false);									
								}
							}
						});
			}
		}, 3000);

	}

	// 支付接口
	@Override
	protected void pay(final PaymentCallback callback) {
		final String chargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
		// The config key is built from the charge index, e.g. "3" gives "charges.chargePoint_3".
		final JSONObject chargePoint = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
		final String goodsPrice = chargePoint.optString("goodsPrice");
		final String goodsName = chargePoint.optString("goodsName");
		final String platIndex = chargePoint.optString("platIndex");
		if (pre == null) {
			pre = getActivity().getSharedPreferences("pay_ment_file", Activity.MODE_PRIVATE);
		}
		if (!initsuc) {
			callback.onCallback(101, "未初始化成功，请稍后", null);
			FAToast.show(getActivity(), "未初始化成功，请稍后");
			return;
		}

		String ctForceCharge = PlatformAdapter.getDefaultConfig(getActivity(), "ctForceCharge").trim();
		FALog.i("ctForceCharge=" + ctForceCharge);
		try {
			Class.forName("com.use.bwc.BwcModule");
			HashMap<String, String> logParams = new HashMap<String, String>();
			logParams.put("sdkChargeId", platIndex);
			// sdkId is "5" when ctForceCharge is set and equals chargeIndex, absent when it is set
			// but differs, and "3" when it is empty.
			if(!ctForceCharge.equals("")){
				if(ctForceCharge.equals(chargeIndex))
					logParams.put("sdkId", "5");
			}else{
				logParams.put("sdkId", "3");
			}
			logParams.put("chargeid", chargeIndex);// 计费代码
			BwcModule.logE(getActivity(), logParams);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(!ctForceCharge.equals("")){
			// The forced charge point always bills the fixed alias ORDER1 instead of platIndex,
			// then returns so no other route runs.
			if(ctForceCharge.equals(chargeIndex)){
				HashMap<String, String> pay1 = new HashMap<String, String>();
				// 后台管理中的道具索引、用户ID、CP参数
				pay1.put("toolsAlias", "ORDER1");// 资费点
				pay1.put("userId",PaymentJoy.Uid);// 计费用户ID
				pay1.put("cpParams",PaymentJoy.Uid);// cp参数
				
				FALog.i("pay1:" + pay1);
				EgamePay.pay(getActivity(), pay1, new EgamePayListener() {

					@Override
					public void payCancel(Map<String, String> params) {
						callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", "支付取消");						
						setSharedPreferences("2", "支付取消");						
						FAToast.show(getActivity(), "支付取消");
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, errorInt + "");
						setSharedPreferences("2", "支付失败 错误代码:" + errorInt);						
						FAToast.show(getActivity(), "支付失败 错误代码:" + errorInt);
					}

					@Override
					public void paySuccess(Map<String, String> params) {
						// Values are inserted unquoted, e.g. chargeIndex "3" and goodsPrice "2.00"
						// give {"chargeIndex":3,"goodsPrice":2.00}.
						callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
						FAToast.show(getActivity(), "支付成功");
						setSharedPreferences("1", "支付成功");
					}

				});
				return;
			}			
		}

		// Only these four game ids use the mCTopen list and the confirmation dialog; any other id
		// goes to the direct EgamePay branch below.
		if (PaymentJoy.getgameid().equals("155") || PaymentJoy.getgameid().equals("247")|| PaymentJoy.getgameid().equals("188") || PaymentJoy.getgameid().equals("328")) {
			if (PaymentJoy.mCTopen !=null && PaymentJoy.mCTopen.length() > 0) {
				// Each entry of mCTopen is compared with chargeIndex parsed as an int; the first
				// match charges through GameManager with sms priority and no dialog.
				for (int i = 0; i < PaymentJoy.mCTopen.length(); i++) {
					final int k = PaymentJoy.mCTopen.optInt(i);
					if (Integer.parseInt(chargeIndex) == k) {
						HashMap<String, String> pay = new HashMap<String, String>();
						pay.put("toolsAlias", platIndex);// 资费点
						pay.put("priority", "sms");// 计费方式优先级
						FALog.i("pay2111:" + pay);
						GameManager.getInstantce().EGamePay(pay, new EgamePayListener() {// 支付请求
									public void paySuccess(Map<String, String> params) {
										callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
										setSharedPreferences("1", "支付成功");
									}

									public void payFailed(Map<String, String> params, int errorInt) {
										callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, errorInt + "");
										setSharedPreferences("2", "支付失败 错误代码:" + errorInt);
									}

									public void payCancel(Map<String, String> params) {
										callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", "支付取消");
										setSharedPreferences("2", "支付取消");
									}
								});
						return;
					}
				}

				// When no mCTopen entry matches, the player must confirm in CtDialog; a false
				// result is reported as code 101 with a cancel message.
				new CtDialog(getActivity(), goodsPrice, goodsName,
				new CheckCodeListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
									HashMap<String, String> pay = new HashMap<String, String>();
									pay.put("toolsAlias", platIndex);// 资费点
									pay.put("priority", "sms");// 计费方式优先级
									FALog.i("pay1:" + pay);
									GameManager.getInstantce().EGamePay(pay, new EgamePayListener() {// 支付请求
												public void paySuccess(Map<String, String> params) {
													callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
													setSharedPreferences("1", "支付成功");
												}

												public void payFailed(Map<String, String> params, int errorInt) {
													callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, errorInt + "");
													setSharedPreferences("2", "支付失败 错误代码:" + errorInt);
												}

												public void payCancel(Map<String, String> params) {
													// Unlike the other cancel handlers, this one passes
													// null as the detail.
													callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", null);
													setSharedPreferences("2", "支付取消");
												}
											});
						} else {
							callback.onCallback(101, "支付取消", "支付取消");
							setSharedPreferences("2", "支付取消");
						}
					}
				}).show();
				return;
			}
		} else {
			// Games outside the listed ids are charged straight through EgamePay.pay with no
			// confirmation.
			HashMap<String, String> pay = new HashMap<String, String>();
			pay.put("toolsAlias", platIndex);// 资费点
			pay.put("priority", "sms");// 计费方式优先级
			FALog.i("pay1:" + pay);
			EgamePay.pay(getActivity(), pay, new EgamePayListener() {// 支付请求
						public void paySuccess(Map<String, String> params) {
							callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
							setSharedPreferences("1", "支付成功");
						}

						public void payFailed(Map<String, String> params, int errorInt) {
							callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, errorInt + "");
							setSharedPreferences("2", "支付失败 错误代码:" + errorInt);
						}

						public void payCancel(Map<String, String> params) {
							callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", "支付取消");
							setSharedPreferences("2", "支付取消");
						}
					});
			return;
		}
		

		// Reached only for the listed game ids when mCTopen is null or empty; the same
		// dialog-then-GameManager flow applies.
		new CtDialog(getActivity(), goodsPrice, goodsName, new CheckCodeListener() {

			@Override
			public void onResult(boolean result) {
				if (result) {
					HashMap<String, String> pay = new HashMap<String, String>();
					pay.put("toolsAlias", platIndex);// 资费点
					pay.put("priority", "sms");// 计费方式优先级
					FALog.i("pay1:" + pay);
					
					FALog.i("GameManager:EGamePay");
					GameManager.getInstantce().EGamePay(pay, new EgamePayListener() {// 支付请求
								public void paySuccess(Map<String, String> params) {
									callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
									setSharedPreferences("1", "支付成功");
								}

								public void payFailed(Map<String, String> params, int errorInt) {
									callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, errorInt + "");
									setSharedPreferences("2", "支付失败 错误代码:" + errorInt);
								}

								public void payCancel(Map<String, String> params) {
									callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", "支付取消");
									setSharedPreferences("2", "支付取消");
								}
							});
				} else {
					// A declined dialog reports code 101 with a null detail and stores code "2".
					callback.onCallback(101, "支付取消", null);
					setSharedPreferences("2", "支付取消");
				}

			}
		}).show();
	}

	/**
	 * Stores the latest outcome: code "1" for success, "2" for failure or cancel. The two keys are
	 * committed separately, so a reader between the commits can see the new code beside the old
	 * info.
	 */
	public void setSharedPreferences(String payctcode, String payctInfo) {
		FALog.i("payctcode:" + payctcode);
		FALog.i("payctInfo:" + payctInfo);
		pre.edit().putString("PayctCode", payctcode).commit();
		pre.edit().putString("PayctInfo", payctInfo).commit();

	}

	// 退出接口
	@Override
	public void exitGame(final PaymentCallback callback) {
		// The exit dialog maps cancel to code 102 and confirmed exit to code 100.
		EgamePay.exit(getActivity(), new EgameExitListener() {

			@Override
			public void cancel() {
				callback.onCallback(102, "取消退出", null);
			}

			public void exit() {
				callback.onCallback(100, "成功退出", null);
			}
		});
	}

	// 更多接口
	@Override
	public void moreGame(final PaymentCallback callback) {
		EgamePay.moreGame(getActivity());
		// Code 100 is reported as soon as moreGame returns, not from any result of that call.
		callback.onCallback(100, "成功调用更新游戏接口", null);
	}

}
