package com.ixvarel.push.sdk.api.enums;

/**
 * List of possible outcomes of invocation of a given SERVICE.
 * 
 */
public enum RESTAnswerCodeType {

	/**
	 * Only SUCCESS counts as success; IO_ERROR and CONNECTION_FAILED mean the connection itself
	 * failed.
	 */
	SUCCESS, VALIDATION_FAILED, CONNECTION_FAILED, IO_ERROR, ANSWER_MAPPING_FAILED;

}
