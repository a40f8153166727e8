/*
 * Declares the user-table operations that UserDAO implements, keyed by user id and cid.
 */
package jp.jalnedex.nicoview;

import java.util.ArrayList;

public interface UserDAOInterface {
	public UserDTO selectOne(String user_id, String cid);
	public ArrayList<UserDTO> selectSome(String terms);
	public int delete(String key);
	public int deleteAll();
	public int insert(UserDTO dto);
	public int update(UserDTO dto);
}
