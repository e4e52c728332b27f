/*
 * Holds the SDK's shared settings as static fields: names of stored preference files and their
 * keys, asset and storage paths, fixed codes, and mutable flags that other classes read and change
 * at run time. The storage paths are built from the host game's package name, which is read from
 * Global.gameContext once, when this class is initialised. That context must therefore be set
 * before any non-inlined member here is first used, or initialisation fails with a
 * NullPointerException. Final fields set from literals are copied into calling classes by the
 * compiler, while the non-final fields are shared state read through this class.
 */
package com.obtalor.gamecenter.sdk.offline.config;

import com.obtalor.gamecenter.sdk.offline.Global;

import java.util.HashMap;

public class Constants {

	public static final String VISION_CODE = "2.8.0";

	public static final String SP_CHECK_APK_FILE = "abcdefg";

	public static final String SP_CHECK_APK_KEY = "aaaaaaaa";

	public static final String SP_CHECK_SIGN_KEY = "bbbbbbbb";

	public static final String SP_CHECK_CHANNEL_KEY = "cccccccc";

	public static final String SMSNUMBER = "1065000000";

	public static final String RES_CONFIG = "res.cfg";

	public static final String USER_SEX_FILE = "user_sex_file";
	public static final String USER_SEX_KEY = "user_sex";
	
	public static final String SP_USER_MSG_FILE = "user_msg_file";
	public static final String SP_USER_MSG_KEY = "user_msg";

	public static final String MONEY_TREE_FILE = "money_tree_file";
	public static final String MONEY_TREE_DATE_KEY = "money_tree_date_key";
	public static final String MONEY_TREE_CHARGE_KEY = "money_tree_charge_key";
	public static final String MONEY_TREE_TIMES_KEY = "money_tree_times_key";

	public static final String LOTTERY_FILE = "lottery_file";
	public static final String LOTTERY_TIMES_LEY = "lottery_times_ley";

	public static final String SHORT_CUT_FILE = "short_cut_file";
	public static final String SHORT_CUT_KEY = "short_cut_key";

	public static final String ACTIVITY_AD_FILE = "activity_ad_file";
	public static final String ACTIVITY_AD_KEY = "activity_ad";
	public static final String ACTIVITY_AD_DISCOUNT_KEY = "activity_ad_discount_key";

	public static final String INIT_AD_FILE = "init_ad_file";
	public static final String INIT_AD_KEY = "init_ad";

	// login type file
	public static final String LOGIN_TYPE_FILE = "login_type_file";
	public static final String LOGIN_APPID_KEY = "login_appid_key";
	public static final String LOGIN_VERSIONCODE_KEY = "login_versioncode_key";
	public static final String LOGIN_CHANNELID_KEY = "login_channelid_key";

	public static final String URL_LOAD_ERROR = "error/error.html";
	public static final String URL_AWARD_DEFAULT_PAGE = "award/shiwu.html";

	public static final String ZIP_AWARD_DEFAULT = "award.zip";
	public static final String ZIP_LOAD_ERROR = "error.zip";

	public static final String ASSETS = "/assets/";
	private static final String PIC = "pic/";
	private static final String ICON = "icon/";
	private static final String WEBPAGE = "webPage/";
	
	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_VALUES = "param_values";

	/**
	 * package name of the game
	 */
	public static final String PKG_NAME = Global.gameContext.getPackageName();
	
	public static final String AVATAR_SUFFIX = ".png";
	public static final String RECORD_SUFFIX = ".rd";
	/**
	 * Sits directly under ".joym/" without the package name, so unlike the PATH_ values below it
	 * is the same folder for every game using the SDK.
	 */
	public static final String PATH_ERROR_LOG = ".joym/error/log/";

	/**
	 * Not final, so it can be changed at run time and every reader sees the current value; it
	 * starts at 2.
	 */
	public static int api = 2;

	/**
	 * A relative path with no leading slash. For package "com.sample.game" it gives
	 * ".joym/com.sample.game", and PATH_RECORD then becomes
	 * ".joym/com.sample.game/users/records/".
	 */
	private static final String PATH_ROOT = ".joym/" + PKG_NAME;

	/**
	 * Each segment ends in "/", so a file name can be appended directly to any of these paths.
	 */
	private static final String PATH_BASE = PATH_ROOT + "/users/";
	private static final String PATH_APP = PATH_ROOT + "/app/";
	public static final String PATH_APP_ICON = PATH_APP + ICON;
	public static final String PATH_RECORD = PATH_BASE + "records/";
	public static final String PATH_SYS_AVATAR = PATH_BASE + "avatar/";
	public static final String PATH_CUSTOMER_AVATAR = PATH_BASE + "customer/";
	public static final String PATH_CONFIG = PATH_BASE + "configs/";
	public static final String PATH_DOWNLOAD = PATH_BASE + "download/";
	public static final String PATH_AD_PIC = PATH_APP + PIC;
	public static final String PATH_WEB_PAGE = PATH_APP + WEBPAGE;
	
	/**
	 * Built by appending segments to ASSETS, so ASSETS_AVATAR_CONFIG becomes
	 * "/assets/resources/avatar/avatar.cfg".
	 */
	public static final String ASSETS_RES_PATH = ASSETS + "resources/";
	public static final String ASSETS_AVATAR_PATH = ASSETS_RES_PATH + "avatar/";
	public static final String ASSETS_CONFIG_PATH = ASSETS +  "configs/";
	public static final String ASSETS_AVATAR_CONFIG = ASSETS_AVATAR_PATH + "avatar.cfg";

	/**
	 * Shared Preferences file for quick access to root configuration
	 */
	public static final String SP_BASE_CONFIG = "base_config";

	/**
	 * Shared Preferences file name for quick access of some Variables
	 */
	public static final String SP_VARIABLE = "spv";

	
	public static final String SP_LOGIN_RECORD = "splr";
	
	public static final String SP_TOKEN_RECORD = "sptr";
	
	public static final String SP_WEBPAGE_FILE = "webpage";
	public static final String SP_KEY_WEBPAGE = "web_page";
	
	public static final String SP_MAIL_FILE = "mail_file";
	public static final String SP_MAIL_KEY = "mail";
	
	public static final String SP_DELETE_MAIL_ID_KEY = "delete_mail_id";
	
	public static final String SP_KEY_GAMEBOX_NAME = "pkg_gamebox";
	
	public static final String AD_PIC_FILE = "adpic";
	public static final String AD_PIC_RESOURCE = "ad_pic_resource";
	
	/**
	 * last login user name
	 */
	public static final String SP_KEY_LAST_LOGIN_USERNAME = "spllu";

	public static final String TAOBAO_DOMAIN = "taobao.com";

	/**
	 * Unlike the final domain constant above, these fields are not final, so they can be replaced
	 * at run time and are never inlined into callers.
	 */
	public static String TMALL_DOMAIN = "tmall.com";
	public static String TAOBAO_CLENT_PACK = "com.taobao.taobao";
	public static String TAOBAO_LINK_ADDR = "http://shop.example";

	/**
	 * alipay configure information
	 */
	public static String ALIPAY_DOMAIN = "taobao.com";
	public static String ALIPAY_CLENT_PACK = "com.eg.android.AlipayGphone";
	public static String ALIPAY_LINK_ADDR = "http://shop.example";

	/**
	 * Global switches read and written by other classes; isShow starts false, while isDownload and
	 * isDownloadMoneyTree start true.
	 */
	public static boolean isShow = false;

	public static final String HE_GAME_CENTER = "Emag_GameHallAndroid4_Signed.apk";
	
	public static boolean isDownload = true;
	public static boolean isDownloadMoneyTree = true;

	// 请不要在这里新添加属性
	public static int curPosition = -1;
	/**
	 * Starts null and nothing here creates it, so code must assign a map before use or check for
	 * null; curPosition starts at -1.
	 */
	public static HashMap<Integer, Integer> positionMap = null;

	public static boolean is_operators = false;

	/**
	 * The codes are not in declaration order: female is 0, male 1 and unknown 2, so compare
	 * against these names rather than relying on the numbers' order.
	 */
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 0;
	public static final int SEX_UN_KNOWN = 2;
	public static final String SHOW_AD = "show_ad";
	
	public static final String HOME_PAGE_URL = "home_page_url";
	public static final String FILE_INFOS = "file_infos";
	
	public static final String SP_KEY_DIALOG_FLAG_URL_FILE= "message_url";
	public static final String SP_KEY_DIALOG_FLAG_URL_FILE_VERSION= "version";
	
	public static final int JAVA_DEVELOPER = 0;
	public static final int UNITY_DEVELOPER = 1;
	/**
	 * Defaults to JAVA_DEVELOPER (0); setting it to UNITY_DEVELOPER (1) changes the value every
	 * reader of this field sees.
	 */
	public static int curDeveloperType = JAVA_DEVELOPER;
	
	public static boolean isNeedFrame = true;
	
	/**
	 * Starts as an empty string rather than null, so a length check is enough to tell whether it
	 * has been set.
	 */
	public static String logInitJson = "";
	
	/**
	 * Starts null until some code assigns an array.
	 */
	public static int[] arrLogInit = null;
}
