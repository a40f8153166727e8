/*
 * Checks that half-width katakana gain joined voicing marks, a lone mark stays, and other text
 * stays unchanged.
 */
package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextRulesTest {
	@Test
	public void halfWidthKatakanaBecomesFullWidth() {
		String convert = HankakuKatakanaToZenkakuKatakana.hankakuKatakanaToZenkakuKatakana("ｶﾞﾊﾟｳﾞｯﾞﾎﾟｰ｢ｱ｣abc漢字ｶ");
		assertEquals("ガパヴッ゛ポー「ア」abc漢字カ", convert);
	}
}
