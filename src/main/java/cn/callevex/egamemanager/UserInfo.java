/*
 * Plain holder for a user's id, portrait id and name; the name starts as "" rather than null.
 */
package cn.callevex.egamemanager;

public class UserInfo {
	public int UserId;
	public int PortriaitId;
	public String UserName = "";
}
