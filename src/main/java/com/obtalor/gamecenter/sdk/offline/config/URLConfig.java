/*
 * Defines the server addresses the SDK calls, each built by joining one of four roots with a
 * controller segment and an action name. The roots and segments end with a slash, so SERVER_ROOT +
 * "user/" + "login" gives a complete address ending in "/user/login". Every field is a final
 * String made only from literals, so the compiler inlines the values into callers, and a change
 * here needs the using classes recompiled. The only method, getFlag, returns a fixed string.
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class URLConfig {

	public static final String SERVER_ROOT = "https://api.example/";
	public static final String LOG_ROOT = "https://log.example/";
	public static final String CENTER_ROOT = "https://center.example/";
	/**
	 * Differs from the three public roots in scheme and in its explicit port 8100. It stays
	 * private and is reached only through the URL_BEAR_ and URL_NEW_ACTIVITY constants.
	 */
	private static final String GAMES_ROOT = "http://games.example:8100/";

	/**
	 * The segment constants are private, so callers only see the joined URLs, and a new endpoint
	 * needs its own constant here.
	 */
	private static final String ACCOUNT_CONTROL = "user/";
	
	private static final String GAME = "game/";
	private static final String BIG_BEAR_CONTROL = "bigbear/";
	private static final String JMOBI = "jmobi/";

	/**
	 * common pvp rank
	 */
	private static final String COMMON_PVP_RANK_SCRIPT = "commonpvp/";
	
	/**
	 * Each address is SERVER_ROOT + "commonpvp/" + action. The last one, named getPvpRival, calls
	 * the action "getRival", so the field name and the path differ.
	 */
	public static final String URL_COMMON_PVP_RANK_commonInterface = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "commonInterface";
	public static final String URL_COMMON_PVP_RANK_setArchive = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setArchive";
	public static final String URL_COMMON_PVP_RANK_getArchive = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getArchive";
	public static final String URL_COMMON_PVP_RANK_getRank = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRank";
	public static final String URL_COMMON_PVP_RANK_setRank = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setRank";
	public static final String URL_COMMON_PVP_RANK_getNearUsers = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getNearUsers";
	public static final String URL_COMMON_PVP_RANK_getPvpRival = SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRival";
	
	/**
	 * common rank
	 */
	private static final String COMMON_RANK_SCRIPT = "ranks/";
	/**
	 * These join SERVER_ROOT with "ranks/" and the action, for example ending in
	 * "/ranks/getRanks".
	 */
	public static final String URL_COMMON_RANK_getRanks = SERVER_ROOT + COMMON_RANK_SCRIPT + "getRanks";
	public static final String URL_COMMON_RANK_setRanks = SERVER_ROOT + COMMON_RANK_SCRIPT + "setRanks";
	
	/**
	 * get configure root params
	 */
	public static final String GET_GAME_PARMS = SERVER_ROOT + "newgame/getGameParam";

	/**
	 * login session url
	 */
	public static final String URL_USER_LOGIN = SERVER_ROOT + ACCOUNT_CONTROL + "login";

	/**
	 * quick register
	 */
	public static final String URL_QUICK_REG = SERVER_ROOT + ACCOUNT_CONTROL + "quickReg";

	/**
	 * Both fields resolve to the same string ending in "/user/updateUser", so either name reaches
	 * the same endpoint.
	 */
	public static final String URL_UPDATE_USER_INFO = SERVER_ROOT + ACCOUNT_CONTROL + "updateUser";
	public static final String URL_UPDATE_USER = SERVER_ROOT + ACCOUNT_CONTROL + "updateUser";

	/**
	 * update model config file
	 */
	public static final String URL_MODEL_CONFIG = SERVER_ROOT + GAME + "getModelConfig";

	public static final String URL_GET_ALL_PARAM = SERVER_ROOT + GAME + "getAllParam";

	public static final String URL_GET_APP_SHARE = SERVER_ROOT + GAME + "shareApp";
	
	public static final String URL_GET_MAIL_LIST = SERVER_ROOT + GAME + "getMailList";
	/**
	 * Uses the "apporder/" segment written inline, not GAME, even though it sits among the game
	 * endpoints.
	 */
	public static final String GET_OTHER_PAYDATA = SERVER_ROOT + "apporder/getOtherPayData";

	public static final String URL_GET_COLLECTIONDATA = SERVER_ROOT + GAME + "getCollectionData";

	/**
	 * get user list by pvp score
	 */
	public static final String URL_GET_PVP_USERLIST = SERVER_ROOT + "Newgame/getPvpUserList";
	
	/**
	 * The controller segment is written inline here as "Newgame/", while GET_GAME_PARMS uses
	 * "newgame/" and URL_GET_GAME_INFO uses "newGame/". Each string is sent exactly as written.
	 */
	public static final String URL_GET_PVP_USERDATA =SERVER_ROOT + "Newgame/getPvpUserData";
	
	/**
	 * get pvp rank
	 */
	public static final String URL_GET_PVP_RANK = SERVER_ROOT + "Newgame/getPvpRank";
	
	/**
	 * get game info
	 */
	public static final String URL_GET_GAME_INFO = SERVER_ROOT + "newGame/getGameInfo";
	
	
	/**
	 * Both also use the inline "Newgame/" segment and differ only in the action name.
	 */
	public static final String URL_getAllRanks = SERVER_ROOT + "Newgame/getAllRanks";
	public static final String URL_setAllRanks = SERVER_ROOT + "Newgame/setAllRanks";

	/**
	 * Returns the literal "account.". Because it is a method and not a constant, callers get the
	 * value at run time instead of a compiled-in copy.
	 */
	public static final String getFlag() {
		return "account.";
	}

	/**
	 * The bigbear addresses are SERVER_ROOT + BIG_BEAR_CONTROL + action, so this one ends in
	 * "/bigbear/pkBaomin".
	 */
	public static final String URL_PK_BAOMIN = SERVER_ROOT + BIG_BEAR_CONTROL
			+ "pkBaomin";

	public static final String URL_GET_CHENJIU = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getChenJiu";

	/**
	 * Uses GAME, not BIG_BEAR_CONTROL, so it resolves under "/game/" although it sits among the
	 * bigbear entries.
	 */
	public static final String URL_ADD_GAME_CLICK_LOG = SERVER_ROOT + GAME
			+ "addGameClickLog";

	public static final String URL_ADD_CHENJIU = SERVER_ROOT + BIG_BEAR_CONTROL
			+ "addChenJiu";

	public static final String URL_GET_SCORE_LIST = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getScoreList";

	/**
	 * Ends with a slash, unlike its neighbours, so any text appended to it forms another path
	 * segment after "/bigbear/addScore/".
	 */
	public static final String URL_ADD_SCORE = SERVER_ROOT + BIG_BEAR_CONTROL
			+ "addScore/";

	public static final String URL_ADD_SCORE_BEAR = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "addRankData";

	public static final String URL_ADD_SCORE_BEAR_NEW = SERVER_ROOT + BIG_BEAR_CONTROL
			+ "addRankDataNew";
	
	/**
	 * Both go to LOG_ROOT instead of SERVER_ROOT, under the "log/" path.
	 */
	public static final String URL_ADD_RECHARGE_LOG = LOG_ROOT + "log/addrechargelog";
	public static final String URL_ADD_RECHARGE_LOG_DB = LOG_ROOT + "log/logRealTime";

	/**
	 * These already carry a query string such as "?m=Top&a=act", so any further parameters must be
	 * appended starting with "&".
	 */
	public static final String URL_BEAR_ACTION = GAMES_ROOT
			+ "bear/index.php?m=Top&a=act";
	public static final String URL_BEAR_KEFU = GAMES_ROOT
			+ "bear/index.php?m=Top&a=kefu";
	/**
	 * Has no query string, so the first appended parameter must start with "?".
	 */
	public static final String URL_BEAR_RECHARGE_PAGE = GAMES_ROOT + "bear/index.php";
	/**
	 * The only address that uses JMOBI; it points at a PHP page on GAMES_ROOT.
	 */
	public static final String URL_BEAR_ACTIVITY_PAGE = GAMES_ROOT + JMOBI + "bearActivity.php";
	public static final String URL_BEAR_MY_DJJ = GAMES_ROOT
			+ "bear/index.php?m=Center&a=my";

	/**
	 * Ends with a slash, so a page name can be appended directly.
	 */
	public static final String URL_NEW_ACTIVITY = GAMES_ROOT + "activity/";

	public static final String URL_BEAR_OLD_RANK = GAMES_ROOT
			+ "bear/index.php?m=Top";

	public static final String URL_ADD_RECHARGE_GOODS = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "rechargeGoods";
	
	/**
	 * Both end with a slash, as do the next two bigbear addresses, so appended text becomes a
	 * further path segment.
	 */
	public static final String URL_LUCKY_WHEEL_CONFIG = SERVER_ROOT + "activity/config/";
	public static final String URL_LUCKY_WHEEL_RESULT = SERVER_ROOT + "activity/luckyWheelResult/";
	public static final String URL_IS_SEND_SHIWU = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "isSendShiWu/";
	public static final String URL_GET_ZHENGBAISAI = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getZhengBaiSai/";

	public static final String URL_GET_PUZZLE_PIECES = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getPuzzlePieces";

	/**
	 * Uses the inline "apporder/" segment, the same one as GET_OTHER_PAYDATA, not the bigbear
	 * controller.
	 */
	public static final String URL_GET_CMMoth_LIST = SERVER_ROOT
			+ "apporder/isvipmonthly";

	public static final String URL_GET_PACKS_LIST = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getPacksList";

	public static final String URL_GET_CDKEY_GOODS = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getCDKey";

	public static final String URL_ADD_REWARDS = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "addRewards";

	public static final String URL_ADD_PK_SCORE = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "addPkScore";

	public static final String URL_GET_RANK_BEAR = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getAddRank";

	public static final String URL_GET_RATE = SERVER_ROOT + BIG_BEAR_CONTROL
			+ "getRate";

	public static final String URL_GET_PK_USER_COUNT = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getPkUserCount";

	/**
	 * Another bigbear address, resolving to a path ending in "/bigbear/getLogInit".
	 */
	public static final String URL_GET_LOG_INIT = SERVER_ROOT
			+ BIG_BEAR_CONTROL + "getLogInit";

	/**
	 * Uses an inline "sdk/" segment that no other address here shares.
	 */
	public static final String URL_UPLOAD_USE_LIST = SERVER_ROOT + "sdk/uploadIdentityInfo";

	// 上传竞技分数
	public static final String URL_ADD_JINGJI_SCORE = SERVER_ROOT + "activity/addJingjiScore";
	
	// 获取竞技排名
	public static final String URL_GET_JINGJI_RANK = SERVER_ROOT + "activity/getJingjiRank";
	
	// 获取竞技排名领取情况
	public static final String URL_GET_JINGJI_REWARD = SERVER_ROOT + "activity/getJingjiReward";
	
	// 获取竞技排名配置
	public static final String URL_GET_JINGJI_CONFIG = SERVER_ROOT + "activity/getJingjiConfig";
	
	/**
	 * 手机云金币，云存档
	 */
	public static final String URL_GET_ARCHIVE_STATUS = SERVER_ROOT + "ultramanhelp/checkUserCloudArchiveInfo";

    /**
     * Every cloud-archive address repeats the "ultramanhelp/" segment inline, so moving that
     * controller means editing each constant separately.
     */
    public static final String URL_HEARTBEAT            = SERVER_ROOT + "ultramanhelp/heartbeat";
     
    public static final String URL_UPLOAD_ARCHIVE_FILE  = SERVER_ROOT + "ultramanhelp/uploadarchive";
    
    /**
     * Unlike its neighbours, this archive address uses the "Newgame/" segment.
     */
    public static final String URL_GAME_ARCHIVE = SERVER_ROOT + "Newgame/gameArchive";
    
    public static final String URL_NOTIFY_ARCHIVE_FILE = SERVER_ROOT + "ultramanhelp/downloadSuccessNotify";

    public static final String URL_DOWNLOAD_ARCHIVE_FILE = SERVER_ROOT + "ultramanhelp/downloadarchive";
    
    /**
     * The 3v3 addresses all use the inline "Newgame/" segment and differ only in the action name
     * after it.
     */
    public static final String URL_3V3_SAVE_SCORE = SERVER_ROOT + "Newgame/game3v3commonsavescore";
    
    public static final String URL_3V3_TOP10 = SERVER_ROOT + "Newgame/game3v3gettop10";
    
    public static final String URL_3V3_RANK = SERVER_ROOT + "Newgame/game3v3commongetranking";
    
    public static final String URL_3V3_RandomByRange = SERVER_ROOT + "Newgame/game3v3getRandomByRange";
    
    public static final String URL_3V3_ARCHIVE = SERVER_ROOT + "Newgame/game3v3Archive";
    
    /**
     * Also under "Newgame/". It is separate from URL_ADD_PK_SCORE, which resolves under
     * "/bigbear/".
     */
    public static final String URL_ADD_PVP_SCORE = SERVER_ROOT + "Newgame/addPvpScore";
}
