/*
 * Video kinds; unlike VideoNotificationType, this keeps RESUME, OTHER and UNKNOWN as separate
 * values.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum VideoType {
    GOAL,
    MOMENT,
    RESUME,
    /**
     * Any other video
     */
    OTHER,
    UNKNOWN;
}
