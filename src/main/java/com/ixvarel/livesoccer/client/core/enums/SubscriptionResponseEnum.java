package com.ixvarel.livesoccer.client.core.enums;

/**
 * Result codes of submitting a subscription code.
 */
public enum SubscriptionResponseEnum {

    /**
     * Return Subscription code successfully, can be part of a response object.
     */
    SUBSCRIPTION_SUCCESS,

    /**
     * Return Subscription code failed due invalid code for subscription, can be
     * part of a response object.
     */
    SUBSCRIPTION_FAILED_INVALID,

    /**
     * Return Subscription code failed due a conflict on current subscription,
     * can be part of a response object.
     */
    SUBSCRIPTION_FAILED_CONFLICT,

    /**
     * Return Subscription code failed due some undefined error, can be part of
     * a response object.
     */
    SUBSCRIPTION_FAILED;
}
