/*
 * Declares the dictionary operations that TextConvDicDAO implements: lookups, inserts, updates,
 * deletes and priority renumbering.
 */
package jp.jalnedex.nicoview;

import java.util.ArrayList;

public interface TextConvDicDAOInterface {

	public TextConvDicDTO selectOne(long key);
	public ArrayList<TextConvDicDTO> selectSome(String terms);
	public int delete(String key);
	public int deleteAll();
	public int insert(TextConvDicDTO dto);
	public int update(TextConvDicDTO dto);
	public void renumberPriority();
}
