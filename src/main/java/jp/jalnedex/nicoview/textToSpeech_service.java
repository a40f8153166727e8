/*
 * Bound service of the action jp.jalnedex.nicoview.TALK that reads text aloud through
 * TextToSpeech on the engine and at the volume of the speech settings. talkComment rewrites a
 * comment with the enabled rules of the speech dictionary, NicoApi.chatMessageRemover and the
 * speech settings before it speaks it.
 */
package jp.jalnedex.nicoview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;

public class textToSpeech_service extends Service {

	private TextToSpeech tts;
	private TextConvDicDAO textConvDicDAO;
	private UserDAO userDAO;

	@Override
	public void onCreate() {
		super.onCreate();
		textConvDicDAO = new TextConvDicDAO(this);
		userDAO = new UserDAO(this);
		String engine = PreferenceCont.get_speechEngine(this);
		TextToSpeech.OnInitListener listener = new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		};
		// "" names no engine, so the default one is used.
		tts = "".equals(engine) ? new TextToSpeech(this, listener) : new TextToSpeech(this, listener, engine);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tts.shutdown();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

	/** With reading aloud off in the settings nothing is spoken, the connect message either. */
	private void speak(String text) {
		if (!PreferenceCont.get_speechComment(this)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(PreferenceCont.get_speechCommentVol(this) / 100f));
		tts.speak(text, TextToSpeech.QUEUE_ADD, params);
	}

	/**
	 * The comment as it is spoken: the dictionary's enabled rules in priority order, then
	 * chatMessageRemover, the first line only when noSpeechCR is on, the length cut, and the
	 * template with $msg and $name filled in.
	 */
	private String commentText(String message, String userid, String communityid) {
		String text = message;
		ArrayList<TextConvDicDTO> rules = textConvDicDAO.selectSome("enable=1");
		for (TextConvDicDTO rule : rules) {
			text = text.replaceAll(rule.getPreText(), rule.getAfterText());
		}
		text = NicoApi.chatMessageRemover(text);
		if (PreferenceCont.get_noSpeechCR(this) && text.indexOf('\n') > -1) {
			text = text.substring(0, text.indexOf('\n'));
		}
		int cut = PreferenceCont.get_speechCommentCut(this);
		if (text.length() > cut) {
			text = text.substring(0, cut);
		}
		String name = userDAO.selectOne(userid, communityid).getUser_profilename();
		return PreferenceCont.get_speechTemplate(this).replace("$name", name == null ? "" : name).replace("$msg", text);
	}

	private final textToSpeech_controlInterface.Stub stub = new textToSpeech_controlInterface.Stub() {
		@Override
		public void talkMessage(String message) {
			speak(message);
		}

		@Override
		public void talkComment(String message, String userid, String communityid) {
			speak(commentText(message, userid, communityid));
		}
	};
}
