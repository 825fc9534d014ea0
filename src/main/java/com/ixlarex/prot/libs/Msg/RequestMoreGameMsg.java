/*
 * Request for the more-games list under action 3003, sent with no body fields.
 */
package com.ixlarex.prot.libs.Msg;

/**
 * 获取更多游戏 (3003)
 */
public class RequestMoreGameMsg extends RequestMessageBase
{
	public RequestMoreGameMsg() { super("3003"); }
}
