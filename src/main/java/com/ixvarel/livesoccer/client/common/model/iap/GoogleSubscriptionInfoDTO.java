/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.ixvarel.livesoccer.client.common.model.iap;

public class GoogleSubscriptionInfoDTO {
}
