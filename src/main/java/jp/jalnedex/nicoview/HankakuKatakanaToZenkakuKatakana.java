package jp.jalnedex.nicoview;

/**
 * Turns half-width katakana and marks into full-width ones, joining a voiced or semi-voiced mark
 * to the letter before it.
 */
public class HankakuKatakanaToZenkakuKatakana {
	private static final char HANKAKU_FIRST = '\uff61';
	private static final char HANKAKU_LAST = '\uff9f';
	private static final String ZENKAKU =
			"。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";

	public static String hankakuKatakanaToZenkakuKatakana(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < HANKAKU_FIRST || c > HANKAKU_LAST) {
				sb.append(c);
				continue;
			}
			char z = ZENKAKU.charAt(c - HANKAKU_FIRST);
			char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
			if (next == '\uff9e' && z == 'ウ') {
				z = 'ヴ';
				i++;
			} else if (next == '\uff9e' && (('カ' <= z && z <= 'ト' && z != 'ッ') || ('ハ' <= z && z <= 'ホ'))) {
				z++;
				i++;
			} else if (next == '\uff9f' && 'ハ' <= z && z <= 'ホ') {
				z += 2;
				i++;
			}
			// In the full-width block a letter's voiced form follows it, and for ハ to ホ the
			// semi-voiced one follows that.
			sb.append(z);
		}
		return sb.toString();
	}
}
