package jp.jalnedex.nicoview;

interface textToSpeech_controlInterface {
	void talkMessage(String message);
	void talkComment(String message, String userid, String communityid);
}
