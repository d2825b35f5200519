package com.ixvarel.livesoccer.client.core.enums;

/**
 * Describes the responses that can arrive from a nickname register.
 */
public enum NicknameRegisterResponse {
    /**
     * Possible outcomes of a nickname register request.
     */
    REGISTER_SUCCESS, INVALID_REQUEST, ALREADY_REGISTERED, NICKNAME_ALREADY_EXIST;
}
