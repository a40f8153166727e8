/*
 * Fetches data from a live-streaming site's web API and pages, and prepares chat text.
 * getPlayerStatus sends the caller's cookie header to the player-status endpoint and passes the
 * response stream to getPlayerStatusParseXml, which fills a GetPlayerStatusDTO by element path.
 * getPlayerStatusInfoMsg turns the resulting error code into a Japanese message. getUserProfile
 * goes through getResponseText and pulls the profile name and icon out of the page HTML with two
 * patterns, the second used as a fallback. The remaining static helpers are stateless string
 * utilities: extracting a live ID, stripping control characters or tags, formatting a vpos count
 * as time, and normalizing chat text.
 */
package jp.jalnedex.nicoview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NicoApi {
	/**
	 * Format templates: String.format fills the %s in the profile and player-status URLs with the
	 * user ID or live ID.
	 */
	public static final String URL_getMyUserProfile = "http://www.nicovideo.jp/my/top";
	public static final String URL_getUserProfile = "http://www.nicovideo.jp/user/%s";
	public static final String URL_getplayerstatus = "http://live.nicovideo.jp/api/getplayerstatus?v=%s";

	/**
	 * Group 1 captures the image src and group 2 its alt text, which getUserProfile stores as the
	 * icon URL and profile name. CHECK_USERNAME2 is tried only when this pattern finds no match.
	 * The captures exclude < and >, so they cannot run past the end of the tag.
	 */
	public static final String CHECK_USERNAME1 = "<div id=\"accountBox\">\\s+<div [^<>]+><img src=\"([^<>]+)\" alt=\"([^<>]+)\"></div>";
	public static final String CHECK_USERNAME2 = "<div class=\"[^<>]+\">\\s+<img src=\"(http://[^<>]+.nimg.jp/[^<>]+)\" alt=\"([^<>]+)\"[^<>]+>";
	/**
	 * Alternation of the control characters 0x01 to 0x1F except tab, line feed and carriage
	 * return; StripErrChar removes every match.
	 */
	public static final String xmlNgChars = "(\\x01|\\x02|\\x03|\\x04|\\x05|\\x06|\\x07|\\x08|\\x0b|\\x0c|\\x0e|\\x0f|\\x10|\\x11|\\x12|\\x13|\\x14|\\x15|\\x16|\\x17|\\x18|\\x19|\\x1a|\\x1b|\\x1c|\\x1d|\\x1e|\\x1f)";

	/**
	 * 番組情報スクレイピング
	 * @param liveid 生放送番組ID(lv...)
	 * @param cookies HTTPヘッダーに付加するCookie
	 * @return GetPlayerStatusDTO
	 */
	public static GetPlayerStatusDTO getPlayerStatus(String liveid, String cookies) {
		// Stays null if building the URL or the request throws. Callers therefore get null on a
		// network failure, and otherwise a DTO that may hold only an error code.
		GetPlayerStatusDTO	getPlayerStatusDTO = null;
		try  {
			URL url = new URL(String.format(URL_getplayerstatus, liveid));
			if (url != null) {
				HttpURLConnection connection = (HttpURLConnection )url.openConnection();
				connection.setRequestProperty("Cookie", cookies);
				connection.connect();
				InputStream is = connection.getInputStream();

				// Parsing reads straight from the connection's stream, so it must finish before
				// the stream is closed.
				getPlayerStatusDTO = getPlayerStatusParseXml(is);
				is.close();
				connection.disconnect();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return getPlayerStatusDTO;
	}

	/**
	 * XML解析部分
	 * 
	 * @param is
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static GetPlayerStatusDTO getPlayerStatusParseXml(InputStream is) throws IOException, XmlPullParserException {
		GetPlayerStatusDTO getPlayerStatusDTO = new GetPlayerStatusDTO();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// Stack of element names from the root down to the current element, joined into a path for
		// matching.
		ArrayList<String> _depth = new ArrayList<String>();

		try {
			parser.setInput(is, null);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType) {
				case XmlPullParser.START_TAG:
					int depth = parser.getDepth();
					String tagname = parser.getName();

					// タグ幅を保持しておく
					if (_depth.size() == depth) {
						_depth.set(depth -1, tagname);
					} else {
						_depth.add(tagname);
					}
					
					// ArrayList.toString gives "[getplayerstatus, stream, id]", and replacing ", "
					// with "/" yields "[getplayerstatus/stream/id]", which is why every compared
					// path keeps the brackets.
					String _path = _depth.toString().replace(", ", "/");
					
					// Each matched leaf's text is stored as a string, and a later duplicate
					// overwrites an earlier value. Unmatched elements are only tracked for their
					// path.
					if (_path.equals("[getplayerstatus/error/code]")) {
						getPlayerStatusDTO.setError_code(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/id]")) {
						getPlayerStatusDTO.setStream_id(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/title]")) {
						getPlayerStatusDTO.setStream_title(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/description]")) {
						getPlayerStatusDTO.setStream_description(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/provider_type]")) {
						getPlayerStatusDTO.setStream_provider_type(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/default_community]")) {
						getPlayerStatusDTO.setStream_default_community(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/international]")) {
						getPlayerStatusDTO.setStream_international(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/is_owner]")) {
						getPlayerStatusDTO.setStream_is_owner(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/owner_id]")) {
						getPlayerStatusDTO.setStream_owner_id(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/owner_name]")) {
						getPlayerStatusDTO.setStream_owner_name(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/is_reserved]")) {
						getPlayerStatusDTO.setStream_is_reserved(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/watch_count]")) {
						getPlayerStatusDTO.setStream_watch_count(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/comment_count]")) {
						getPlayerStatusDTO.setStream_comment_count(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/base_time]")) {
						getPlayerStatusDTO.setStream_base_time(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/open_time]")) {
						getPlayerStatusDTO.setStream_open_time(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/end_time]")) {
						getPlayerStatusDTO.setStream_end_time(parser.nextText());
					} else if (_path.equals("[getplayerstatus/stream/is_rerun_stream]")) {
						getPlayerStatusDTO.setStream_is_rerun_stream(parser.nextText());

					} else if (_path.equals("[getplayerstatus/user/userDomain]")) {
						getPlayerStatusDTO.setUser_userDomain(parser.nextText());
					} else if (_path.equals("[getplayerstatus/user/userPrefecture]")) {
						getPlayerStatusDTO.setUser_userPrefecture(parser.nextText());
					} else if (_path.equals("[getplayerstatus/user/userLanguage]")) {
						getPlayerStatusDTO.setUser_userLanguage(parser.nextText());

					} else if (_path.equals("[getplayerstatus/user/room_label]")) {
						getPlayerStatusDTO.setUser_room_label(parser.nextText());
					} else if (_path.equals("[getplayerstatus/user/room_seetno]")) {
						getPlayerStatusDTO.setUser_room_seetno(parser.nextText());
					} else if (_path.equals("[getplayerstatus/user/is_join]")) {
						getPlayerStatusDTO.setUser_is_join(parser.nextText());

					} else if (_path.equals("[getplayerstatus/ms/addr]")) {
						getPlayerStatusDTO.setMs_addr(parser.nextText());
					} else if (_path.equals("[getplayerstatus/ms/port]")) {
						getPlayerStatusDTO.setMs_port(parser.nextText());
					} else if (_path.equals("[getplayerstatus/ms/thread]")) {
						getPlayerStatusDTO.setMs_thread(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Pops the name of an element whose end tag was reached through next(), that
					// is a container or an unmatched leaf.
					_depth.remove(_depth.size() - 1);
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure whose message contains "c00" is recorded as error code "enc", which
			// getPlayerStatusInfoMsg reports as a paid or encrypted broadcast. Any other failure
			// leaves whatever fields were already filled.
			if (e.getMessage().contains("c00")) {
				getPlayerStatusDTO.setError_code("enc");
			}
		}
		return getPlayerStatusDTO;
	}

	/**
	 * Several codes share one message, and an unknown code returns an empty string.
	 */
	public static String getPlayerStatusInfoMsg(String errcode) {
		String ermsg = "";
		if (errcode.equals("timeshift_ticket_expire") || errcode.equals("timeshift_ticket_exhaust")) {
			ermsg = "視聴権の使用期限が切れているため、接続できません";
		} else if (errcode.equals("block_now_count_overflow")) {
			ermsg = "現在アクセスが集中しているため、接続できません";
		} else if (errcode.equals("nopage")) {
			ermsg = "放送ページがみつかりません";
		} else if (errcode.equals("notlogin")) {
			ermsg = "ログインされていません。ブラウザの選択をご確認ください";
		} else if (errcode.equals("noauth")) {
			ermsg = "この放送は、有料番組です";
		} else if (errcode.equals("enc")) {
			ermsg = "この放送は、有料番組または暗号化がされていますのでコメントビューアは使用できません";
		} else if (errcode.equals("userliveslotfull") || errcode.equals("full")) {
			ermsg = "満員です";
		} else if (errcode.equals("closed")) {
			ermsg = "指定された放送は見つからないか、終了してます";
		} else if (errcode.equals("require_community_member") || errcode.equals("CommunityOnly")) {
			ermsg = "コミュニティ限定番組です";
		} else if (errcode.equals("usertimeshift")) {
			ermsg = "タイムシフトは有効ですが、コミュ限定です";
		} else if (errcode.equals("AccountNotAvailable")) {
			ermsg = "ログインがうまくいってません。ログインをし直してみてください";
		} else if (errcode.equals("comingsoon")) {
			ermsg = "放送準備中。もうしばらくお待ち下さい";
		} else if (errcode.equals("deletedbyvisor")) {
			ermsg = "番組が管理者によって削除された可能性があります";
		}
		return ermsg;
	}

	/**
	 * ユーザ情報スクレイピング
	 * @param userid ユーザーID
	 * @param cookies HTTPヘッダーに付加するCookie
	 * @return UserDTO
	 */
	public static UserDTO getUserProfile(String userid, String cookies) {
		// Null means either no response text or a page showing the account-registration prompt,
		// which is taken as a missing user. Otherwise the DTO always carries the ID, even when
		// neither pattern finds a name.
		UserDTO userDTO=null;
		try {
			String res = getResponseText(String.format(URL_getUserProfile, userid), cookies);
			if (res != null && ! "".equals(res)) {
				// Deletes every "<wbr />&#8203;" sequence first, so these breaks inside names
				// cannot stop the patterns, whose captures forbid < and >.
				res = res.replace("<wbr />&#8203;", "");
				// ユーザーID存在判定
				if (res.contains("新規アカウント登録へ")) {
					userDTO=null;
				} else {
					userDTO = new UserDTO();
					userDTO.setUser_id(userid);
					Pattern usernamePattern = Pattern.compile(CHECK_USERNAME1);
					Matcher matcher = usernamePattern.matcher(res);
					if (matcher.find()) {
						userDTO.setUser_profilename(matcher.group(2));	// ユーザー名
						userDTO.setUser_icon(matcher.group(1));	// アイコンURL
					} else {
						matcher = Pattern.compile(CHECK_USERNAME2).matcher(res);
						if (matcher.find()) {
							userDTO.setUser_profilename(matcher.group(2));
							userDTO.setUser_icon(matcher.group(1));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userDTO;
	}

	/**
	 * Returns the first "lv" plus digits that follows a slash, e.g. "watch/lv12345?x" gives
	 * "lv12345"; returns null when there is none.
	 */
	public static String getLiveId(String text) {
		String ret = null;
		
		Pattern lvPattern = Pattern.compile("/(lv\\d+)");
		Matcher matcher = lvPattern.matcher(text);
		if (matcher.find()) {
			ret = matcher.group(1);
		}
		return ret;
	}

	/**
	 * Removes each character matched by xmlNgChars; these are C0 control characters that XML 1.0
	 * does not allow in a document.
	 */
	public static String StripErrChar(String text) {
		Pattern pattern = Pattern.compile(xmlNgChars);
		return pattern.matcher(text).replaceAll("");
	}

	/**
	 * Returns the whole body decoded as UTF-8, or an empty string when anything throws, so an
	 * empty page and a failure look the same to callers.
	 */
	public static String getResponseText(String urlString, String cookies) {
		try  {
			URL url = new URL(urlString);
			if (url != null) {
				HttpURLConnection connection = (HttpURLConnection )url.openConnection();
				connection.setRequestProperty("Cookie", cookies); 
				connection.connect();
				InputStream is = connection.getInputStream();
				InputStreamReader	isr = new InputStreamReader(is, "UTF-8");
				BufferedReader		br = new BufferedReader(isr);
				StringBuilder	sb = new StringBuilder();

				char[]	b = new char[1024];
				int 	line;
				// read returns -1 at the end of the stream; each chunk of up to 1024 chars is
				// appended with its actual length.
				while ( 0 <= (line = br.read(b)) ) {
					sb.append(b, 0, line);
				}
				if (br != null) {	br.close();		br = null;}
				if (isr != null) {	isr.close();	isr = null;}
				if (is != null) {	is.close();		is = null;}
				
				connection.disconnect();
				connection = null;

				return sb.toString();
			} else {
				return "";
			}
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Converts vpos, counted in hundredths of a second (6000 per minute), to [-][h:]mm:ss, with
	 * hours shown only when nonzero. Example: 1234567 gives m=205, s=45, mm=25 and hh=3, so
	 * "3:25:45". -6100 gives "-01:01", and 0 gives an empty string.
	 */
	public static String vpos2time(long vpos) {
		boolean plus = (vpos > 0);

		vpos = Math.abs(vpos);

		long m = vpos / 6000;
		long s = (vpos - (m * 6000)) / 100;
		long mm = m % 60;
		long hh = (m - mm) / 60;

		return vpos == 0 ? "" : 
			  (plus ? "" : "-") 
			+ (hh == 0 ? "" : Long.valueOf(hh).toString() + ":")
			+ String.format("%02d", mm) 
			+ ":" 
			+ String.format("%02d", s);
	}

	/**
	 * The non-greedy match removes each tag separately, e.g. "<b>hi</b>" becomes "hi". Because .
	 * does not match a line break, a tag that spans lines is left in place.
	 */
	public static String HtmlTagRemover(String text) {
		return text.replaceAll("<.+?>", "");
	}

	/**
	 * Steps run in this order: URLs become a placeholder word; runs of two or more W (ASCII or
	 * full-width) become わらわら; a single trailing W becomes わら; katakana middle dots and full-width
	 * tildes are dropped; long repetitions are collapsed; half-width katakana become full-width.
	 * The run rule comes before the trailing rule so that "ww" at the end yields わらわら rather than
	 * a trailing わら.
	 */
	public static String chatMessageRemover(String text) {
		String work = text;
		
		work = work.replaceAll("(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)", "ゆーあーえる省略");
		work = work.replaceAll("[Ww\uFF37\uFF57]{2,}", "わらわら");
		work = work.replaceAll("[Ww\uFF37\uFF57]$", "わら");
		work = work.replaceAll("[\u30FB]+", "");
		work = work.replaceAll("[\uFF5E]+", "");
		work = HankakuKatakanaToZenkakuKatakana.hankakuKatakanaToZenkakuKatakana(
				removeRepetition(work, 1, 5));
		return work;
	}

	/**
	 * Collapses any unit of at least repeatitionWordLen characters that occurs repeatCount+1 or
	 * more times in a row down to one copy. With chatMessageRemover's arguments (1, 5), six "あ"
	 * become "あ" and "abababababab" becomes "ab", while five copies stay. Null and empty input are
	 * returned unchanged.
	 */
	private static String removeRepetition(String text, int repeatitionWordLen, int repeatCount) {
		String ret = text;

		if (ret != null && !"".endsWith(ret)) {
			String expr = String.format("(.{%d,}?)(\\1){%d,}", repeatitionWordLen, repeatCount);
			ret = ret.replaceAll(expr, "$1");
		}
		return ret; 
	}
}
