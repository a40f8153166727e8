/*
 * Holds the result of a broadcast status lookup as a flat set of mutable fields, one per value,
 * grouped by prefix into stream, user, rtmp, ms, twitter, marquee and error data. Every value is
 * kept as a String, except stream_contents_list_contents, which is a String array, and each starts
 * as null until some caller runs its setter. Getters and setters only read and write their field,
 * with no parsing, validation or synchronization. A filler can therefore set whichever values it
 * finds, and readers must treat any getter as possibly null and convert text such as counts, times
 * or ports themselves.
 */
package jp.jalnedex.nicoview;

/**
 * 放送IDから放送に関する情報を取得した結果を
 * 設定するためのDTO
 */
public class GetPlayerStatusDTO {
	/**
	 * Like every field here, this starts as null and its getter returns null until the setter
	 * runs, so null means never set or set to null, not an empty or zero value.
	 */
	private String stream_id                   = null;
	
	private String stream_title                = null;
	private String stream_description          = null; //たぶん放送説明文
	private String stream_provider_type       = null;
	private String stream_default_community    = null;
	private String stream_international        = null;
	private String stream_is_owner             = null;
	private String stream_owner_id             = null;
	private String stream_owner_name           = null;
	private String stream_is_reserved          = null;
	
	/**
	 * Counts are stored as text, so a caller that needs a number must parse it and handle both
	 * null and non-numeric text, for example Integer.parseInt throwing NumberFormatException.
	 */
	private String stream_watch_count          = null; //視聴数
	private String stream_comment_count        = null; //コメント数
	/**
	 * These time values stay raw Strings, so comparing them as text does not order them
	 * numerically: "90".compareTo("100") is positive because '9' sorts after '1', so parse them
	 * before comparing.
	 */
	private String stream_base_time            = null; //基準時間？ secondで取得
	private String stream_open_time            = null; //開場っぽい
	private String stream_end_time             = null; //終了っぽい
	private String stream_is_rerun_stream      = null;
	/**
	 * URL-like values are stored unchecked; nothing here verifies that the text is a well-formed
	 * address.
	 */
	private String stream_bourbon_url          = null;
	private String stream_full_video           = null;
	private String stream_after_video          = null;
	private String stream_before_video         = null;
	private String stream_kickout_video        = null;
	//twitterのタグ
	private String stream_twitter_tag          = null;
	private String stream_danjo_comment_mode   = null;
	private String stream_infinity_mode        = null;
	private String stream_archive              = null;
	
	private String stream_press_display_lines  = null;
	private String stream_press_display_time   = null;
	private String stream_press_style_conf     = null;
	private String stream_plugin_delay         = null;
	private String stream_plugin_url           = null;
	/**
	 * Despite the plural name this is a single String, so any splitting into several entries is up
	 * to the reader, unlike stream_contents_list_contents, which is already an array.
	 */
	private String stream_plugin_urls          = null;
	private String stream_allow_netduetto      = null;
	private String stream_nd_token             = null;
	private String stream_ng_scoring           = null;
	
	private String stream_header_comment       = null;
	private String stream_footer_comment       = null;
	private String stream_split_bottom         = null;
	private String stream_split_top            = null;
	private String stream_background_comment   = null;
	private String stream_font_scale           = null;

	private String stream_comment_lock         = null;
	private String stream_telop_enable         = null;
	/**
	 * This is the only array field; the setter stores the caller's array reference and the getter
	 * returns that same reference, so element changes made through either side are seen by this
	 * object too.
	 */
	private String[] stream_contents_list_contents = null;
	private String stream_is_priority_prefecture = null;
	
	/**
	 * Fields with the user_ prefix hold values about the viewing account and are filled
	 * independently of the stream_ fields, so any mix of them may be null.
	 */
	private String user_user_id                          = null; 
	private String user_nickname                         = null;
	private String user_is_premium                       = null;

	/**
	 * These names mix camel case into the snake-case pattern, and the accessors copy that exactly,
	 * so callers must use forms such as getUser_userAge.
	 */
	private String user_userAge                          = null;
	private String user_userSex                          = null;
	private String user_userDomain                       = null;
	private String user_userPrefecture                   = null;
	private String user_userLanguage                     = null;
	
	private String user_room_label                       = null;
	/**
	 * The spelling seetno is carried into both accessor names, so any code that looks these
	 * methods up by name must use it as written.
	 */
	private String user_room_seetno                      = null;
	private String user_is_join                          = null;
	private String user_twitter_info_status              = null;
	private String user_twitter_info_screen_name         = null;
	private String user_twitter_info_followers_count     = null;
	private String user_twitter_info_is_vip              = null;
	private String user_twitter_info_profile_image_url   = null;
	private String user_twitter_info_after_auth          = null;
	private String user_twitter_info_tweet_token         = null;

	private String rtmp_is_fms                           = null;
	/**
	 * The port is a String, so it must be parsed to an int before any socket use, and null or
	 * non-digit text fails at that step rather than when it is set here.
	 */
	private String rtmp_rtmp_port                        = null;
	private String rtmp_url                              = null; //視聴用URL
	private String rtmp_ticket                           = null; //視聴権?
	
	//コメントサーバーへの接続に必要
	private String ms_addr                               = null; //"mpn.live.nicovideo.jp"など
	/**
	 * As with rtmp_rtmp_port, this must be parsed before use, and a null here means the setter was
	 * never called.
	 */
	private String ms_port                               = null; //たぶんcommentのport
	private String ms_thread                             = null; //threadの値
	
	/**
	 * This is a single String rather than a collection, so any list structure inside the text is
	 * left for the reader to split.
	 */
	private String tid_list                              = null;
	private String twitter_live_enabled                  = null;
	private String twitter_vip_mode_count                = null;
	private String twitter_live_api_url                  = null; //twitterのアドレス？
	
	private String player_error_report                   = null;
	//ニコ割の情報っぽい
	private String marquee_category                      = null;
	private String marquee_game_key                      = null;
	private String marquee_game_time                     = null;
	private String marquee_force_nicowari_off            = null;
	/**
	 * This is set independently of every other field, so a result can carry an error code while
	 * the stream, user and server fields all remain null.
	 */
	private String error_code                            = null;

	/**
	 * Every accessor from here to the end follows one pattern: the getter returns its field as is
	 * and the setter overwrites it. Calling a setter twice therefore keeps only the last value,
	 * and passing null clears the field.
	 */
	public String getStream_id() {
		return stream_id;
	}
	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}
	public String getStream_title() {
		return stream_title;
	}
	public void setStream_title(String stream_title) {
		this.stream_title = stream_title;
	}
	public String getStream_description() {
		return stream_description;
	}
	public void setStream_description(String stream_description) {
		this.stream_description = stream_description;
	}
	public String getStream_provider_type() {
		return stream_provider_type;
	}
	public void setStream_provider_type(String stream_provider_type) {
		this.stream_provider_type = stream_provider_type;
	}
	public String getStream_default_community() {
		return stream_default_community;
	}
	public void setStream_default_community(String stream_default_community) {
		this.stream_default_community = stream_default_community;
	}
	public String getStream_international() {
		return stream_international;
	}
	public void setStream_international(String stream_international) {
		this.stream_international = stream_international;
	}
	public String getStream_is_owner() {
		return stream_is_owner;
	}
	public void setStream_is_owner(String stream_is_owner) {
		this.stream_is_owner = stream_is_owner;
	}
	public String getStream_owner_id() {
		return stream_owner_id;
	}
	public void setStream_owner_id(String stream_owner_id) {
		this.stream_owner_id = stream_owner_id;
	}
	public String getStream_owner_name() {
		return stream_owner_name;
	}
	public void setStream_owner_name(String stream_owner_name) {
		this.stream_owner_name = stream_owner_name;
	}
	public String getStream_is_reserved() {
		return stream_is_reserved;
	}
	public void setStream_is_reserved(String stream_is_reserved) {
		this.stream_is_reserved = stream_is_reserved;
	}
	public String getStream_watch_count() {
		return stream_watch_count;
	}
	public void setStream_watch_count(String stream_watch_count) {
		this.stream_watch_count = stream_watch_count;
	}
	public String getStream_comment_count() {
		return stream_comment_count;
	}
	public void setStream_comment_count(String stream_comment_count) {
		this.stream_comment_count = stream_comment_count;
	}
	public String getStream_base_time() {
		return stream_base_time;
	}
	public void setStream_base_time(String stream_base_time) {
		this.stream_base_time = stream_base_time;
	}
	public String getStream_open_time() {
		return stream_open_time;
	}
	public void setStream_open_time(String stream_open_time) {
		this.stream_open_time = stream_open_time;
	}
	public String getStream_end_time() {
		return stream_end_time;
	}
	public void setStream_end_time(String stream_end_time) {
		this.stream_end_time = stream_end_time;
	}
	public String getStream_is_rerun_stream() {
		return stream_is_rerun_stream;
	}
	public void setStream_is_rerun_stream(String stream_is_rerun_stream) {
		this.stream_is_rerun_stream = stream_is_rerun_stream;
	}
	public String getStream_bourbon_url() {
		return stream_bourbon_url;
	}
	public void setStream_bourbon_url(String stream_bourbon_url) {
		this.stream_bourbon_url = stream_bourbon_url;
	}
	public String getStream_full_video() {
		return stream_full_video;
	}
	public void setStream_full_video(String stream_full_video) {
		this.stream_full_video = stream_full_video;
	}
	public String getStream_after_video() {
		return stream_after_video;
	}
	public void setStream_after_video(String stream_after_video) {
		this.stream_after_video = stream_after_video;
	}
	public String getStream_before_video() {
		return stream_before_video;
	}
	public void setStream_before_video(String stream_before_video) {
		this.stream_before_video = stream_before_video;
	}
	public String getStream_kickout_video() {
		return stream_kickout_video;
	}
	public void setStream_kickout_video(String stream_kickout_video) {
		this.stream_kickout_video = stream_kickout_video;
	}
	public String getStream_twitter_tag() {
		return stream_twitter_tag;
	}
	public void setStream_twitter_tag(String stream_twitter_tag) {
		this.stream_twitter_tag = stream_twitter_tag;
	}
	public String getStream_danjo_comment_mode() {
		return stream_danjo_comment_mode;
	}
	public void setStream_danjo_comment_mode(String stream_danjo_comment_mode) {
		this.stream_danjo_comment_mode = stream_danjo_comment_mode;
	}
	public String getStream_infinity_mode() {
		return stream_infinity_mode;
	}
	public void setStream_infinity_mode(String stream_infinity_mode) {
		this.stream_infinity_mode = stream_infinity_mode;
	}
	public String getStream_archive() {
		return stream_archive;
	}
	public void setStream_archive(String stream_archive) {
		this.stream_archive = stream_archive;
	}
	public String getStream_press_display_lines() {
		return stream_press_display_lines;
	}
	public void setStream_press_display_lines(String stream_press_display_lines) {
		this.stream_press_display_lines = stream_press_display_lines;
	}
	public String getStream_press_display_time() {
		return stream_press_display_time;
	}
	public void setStream_press_display_time(String stream_press_display_time) {
		this.stream_press_display_time = stream_press_display_time;
	}
	public String getStream_press_style_conf() {
		return stream_press_style_conf;
	}
	public void setStream_press_style_conf(String stream_press_style_conf) {
		this.stream_press_style_conf = stream_press_style_conf;
	}
	public String getStream_plugin_delay() {
		return stream_plugin_delay;
	}
	public void setStream_plugin_delay(String stream_plugin_delay) {
		this.stream_plugin_delay = stream_plugin_delay;
	}
	public String getStream_plugin_url() {
		return stream_plugin_url;
	}
	public void setStream_plugin_url(String stream_plugin_url) {
		this.stream_plugin_url = stream_plugin_url;
	}
	public String getStream_plugin_urls() {
		return stream_plugin_urls;
	}
	public void setStream_plugin_urls(String stream_plugin_urls) {
		this.stream_plugin_urls = stream_plugin_urls;
	}
	public String getStream_allow_netduetto() {
		return stream_allow_netduetto;
	}
	public void setStream_allow_netduetto(String stream_allow_netduetto) {
		this.stream_allow_netduetto = stream_allow_netduetto;
	}
	public String getStream_nd_token() {
		return stream_nd_token;
	}
	public void setStream_nd_token(String stream_nd_token) {
		this.stream_nd_token = stream_nd_token;
	}
	public String getStream_ng_scoring() {
		return stream_ng_scoring;
	}
	public void setStream_ng_scoring(String stream_ng_scoring) {
		this.stream_ng_scoring = stream_ng_scoring;
	}
	public String getStream_header_comment() {
		return stream_header_comment;
	}
	public void setStream_header_comment(String stream_header_comment) {
		this.stream_header_comment = stream_header_comment;
	}
	public String getStream_footer_comment() {
		return stream_footer_comment;
	}
	public void setStream_footer_comment(String stream_footer_comment) {
		this.stream_footer_comment = stream_footer_comment;
	}
	public String getStream_split_bottom() {
		return stream_split_bottom;
	}
	public void setStream_split_bottom(String stream_split_bottom) {
		this.stream_split_bottom = stream_split_bottom;
	}
	public String getStream_split_top() {
		return stream_split_top;
	}
	public void setStream_split_top(String stream_split_top) {
		this.stream_split_top = stream_split_top;
	}
	public String getStream_background_comment() {
		return stream_background_comment;
	}
	public void setStream_background_comment(String stream_background_comment) {
		this.stream_background_comment = stream_background_comment;
	}
	public String getStream_font_scale() {
		return stream_font_scale;
	}
	public void setStream_font_scale(String stream_font_scale) {
		this.stream_font_scale = stream_font_scale;
	}
	public String getStream_comment_lock() {
		return stream_comment_lock;
	}
	public void setStream_comment_lock(String stream_comment_lock) {
		this.stream_comment_lock = stream_comment_lock;
	}
	public String getStream_telop_enable() {
		return stream_telop_enable;
	}
	public void setStream_telop_enable(String stream_telop_enable) {
		this.stream_telop_enable = stream_telop_enable;
	}
	/**
	 * This returns the stored array itself, not a copy, so writes to its elements change this
	 * object's data.
	 */
	public String[] getStream_contents_list_contents() {
		return stream_contents_list_contents;
	}
	/**
	 * This stores the given reference directly; null is accepted and makes the getter return null.
	 */
	public void setStream_contents_list_contents(
			String[] stream_contents_list_contents) {
		this.stream_contents_list_contents = stream_contents_list_contents;
	}
	public String getStream_is_priority_prefecture() {
		return stream_is_priority_prefecture;
	}
	public void setStream_is_priority_prefecture(
			String stream_is_priority_prefecture) {
		this.stream_is_priority_prefecture = stream_is_priority_prefecture;
	}
	public String getUser_user_id() {
		return user_user_id;
	}
	public void setUser_user_id(String user_user_id) {
		this.user_user_id = user_user_id;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getUser_is_premium() {
		return user_is_premium;
	}
	public void setUser_is_premium(String user_is_premium) {
		this.user_is_premium = user_is_premium;
	}
	public String getUser_userAge() {
		return user_userAge;
	}
	public void setUser_userAge(String user_userAge) {
		this.user_userAge = user_userAge;
	}
	public String getUser_userSex() {
		return user_userSex;
	}
	public void setUser_userSex(String user_userSex) {
		this.user_userSex = user_userSex;
	}
	public String getUser_userDomain() {
		return user_userDomain;
	}
	public void setUser_userDomain(String user_userDomain) {
		this.user_userDomain = user_userDomain;
	}
	public String getUser_userPrefecture() {
		return user_userPrefecture;
	}
	public void setUser_userPrefecture(String user_userPrefecture) {
		this.user_userPrefecture = user_userPrefecture;
	}
	public String getUser_userLanguage() {
		return user_userLanguage;
	}
	public void setUser_userLanguage(String user_userLanguage) {
		this.user_userLanguage = user_userLanguage;
	}
	public String getUser_room_label() {
		return user_room_label;
	}
	public void setUser_room_label(String user_room_label) {
		this.user_room_label = user_room_label;
	}
	public String getUser_room_seetno() {
		return user_room_seetno;
	}
	public void setUser_room_seetno(String user_room_seetno) {
		this.user_room_seetno = user_room_seetno;
	}
	public String getUser_is_join() {
		return user_is_join;
	}
	public void setUser_is_join(String user_is_join) {
		this.user_is_join = user_is_join;
	}
	public String getUser_twitter_info_status() {
		return user_twitter_info_status;
	}
	public void setUser_twitter_info_status(String user_twitter_info_status) {
		this.user_twitter_info_status = user_twitter_info_status;
	}
	public String getUser_twitter_info_screen_name() {
		return user_twitter_info_screen_name;
	}
	public void setUser_twitter_info_screen_name(
			String user_twitter_info_screen_name) {
		this.user_twitter_info_screen_name = user_twitter_info_screen_name;
	}
	public String getUser_twitter_info_followers_count() {
		return user_twitter_info_followers_count;
	}
	public void setUser_twitter_info_followers_count(
			String user_twitter_info_followers_count) {
		this.user_twitter_info_followers_count = user_twitter_info_followers_count;
	}
	public String getUser_twitter_info_is_vip() {
		return user_twitter_info_is_vip;
	}
	public void setUser_twitter_info_is_vip(String user_twitter_info_is_vip) {
		this.user_twitter_info_is_vip = user_twitter_info_is_vip;
	}
	public String getUser_twitter_info_profile_image_url() {
		return user_twitter_info_profile_image_url;
	}
	public void setUser_twitter_info_profile_image_url(
			String user_twitter_info_profile_image_url) {
		this.user_twitter_info_profile_image_url = user_twitter_info_profile_image_url;
	}
	public String getUser_twitter_info_after_auth() {
		return user_twitter_info_after_auth;
	}
	public void setUser_twitter_info_after_auth(
			String user_twitter_info_after_auth) {
		this.user_twitter_info_after_auth = user_twitter_info_after_auth;
	}
	public String getUser_twitter_info_tweet_token() {
		return user_twitter_info_tweet_token;
	}
	public void setUser_twitter_info_tweet_token(
			String user_twitter_info_tweet_token) {
		this.user_twitter_info_tweet_token = user_twitter_info_tweet_token;
	}
	public String getRtmp_is_fms() {
		return rtmp_is_fms;
	}
	public void setRtmp_is_fms(String rtmp_is_fms) {
		this.rtmp_is_fms = rtmp_is_fms;
	}
	public String getRtmp_rtmp_port() {
		return rtmp_rtmp_port;
	}
	public void setRtmp_rtmp_port(String rtmp_rtmp_port) {
		this.rtmp_rtmp_port = rtmp_rtmp_port;
	}
	public String getRtmp_url() {
		return rtmp_url;
	}
	public void setRtmp_url(String rtmp_url) {
		this.rtmp_url = rtmp_url;
	}
	public String getRtmp_ticket() {
		return rtmp_ticket;
	}
	public void setRtmp_ticket(String rtmp_ticket) {
		this.rtmp_ticket = rtmp_ticket;
	}
	public String getMs_addr() {
		return ms_addr;
	}
	public void setMs_addr(String ms_addr) {
		this.ms_addr = ms_addr;
	}
	public String getMs_port() {
		return ms_port;
	}
	public void setMs_port(String ms_port) {
		this.ms_port = ms_port;
	}
	public String getMs_thread() {
		return ms_thread;
	}
	public void setMs_thread(String ms_thread) {
		this.ms_thread = ms_thread;
	}
	/**
	 * This returns exactly the text that was set, or null if it never was.
	 */
	public String getTid_list() {
		return tid_list;
	}
	public void setTid_list(String tid_list) {
		this.tid_list = tid_list;
	}
	public String getTwitter_live_enabled() {
		return twitter_live_enabled;
	}
	public void setTwitter_live_enabled(String twitter_live_enabled) {
		this.twitter_live_enabled = twitter_live_enabled;
	}
	public String getTwitter_vip_mode_count() {
		return twitter_vip_mode_count;
	}
	public void setTwitter_vip_mode_count(String twitter_vip_mode_count) {
		this.twitter_vip_mode_count = twitter_vip_mode_count;
	}
	public String getTwitter_live_api_url() {
		return twitter_live_api_url;
	}
	public void setTwitter_live_api_url(String twitter_live_api_url) {
		this.twitter_live_api_url = twitter_live_api_url;
	}
	public String getPlayer_error_report() {
		return player_error_report;
	}
	public void setPlayer_error_report(String player_error_report) {
		this.player_error_report = player_error_report;
	}
	public String getMarquee_category() {
		return marquee_category;
	}
	public void setMarquee_category(String marquee_category) {
		this.marquee_category = marquee_category;
	}
	public String getMarquee_game_key() {
		return marquee_game_key;
	}
	public void setMarquee_game_key(String marquee_game_key) {
		this.marquee_game_key = marquee_game_key;
	}
	public String getMarquee_game_time() {
		return marquee_game_time;
	}
	public void setMarquee_game_time(String marquee_game_time) {
		this.marquee_game_time = marquee_game_time;
	}
	public String getMarquee_force_nicowari_off() {
		return marquee_force_nicowari_off;
	}
	public void setMarquee_force_nicowari_off(String marquee_force_nicowari_off) {
		this.marquee_force_nicowari_off = marquee_force_nicowari_off;
	}
	/**
	 * This returns null when no error code was set, which only means the setter was not called and
	 * not that the lookup succeeded.
	 */
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
}
