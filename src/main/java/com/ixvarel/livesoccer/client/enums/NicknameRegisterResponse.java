package com.ixvarel.livesoccer.client.enums;

/**
 * Results a nickname registration request can return.
 */
public enum NicknameRegisterResponse {
	/**
	 * I'm able to register the nickname
	 */
	REGISTER_SUCCESS, 
	
	/**
	 * I Can't register the nickname, cause the request was not valid
	 */
	INVALID_REQUEST,
	
	/**
	 * I Can't register the nickname, because the nickname is already register
	 */
	ALREADY_REGISTERED,
	
	/**
	 * I Can't register the nickname, because the nickname has been already choose by other player
	 */
	NICKNAME_ALREADY_EXIST
	 
}
