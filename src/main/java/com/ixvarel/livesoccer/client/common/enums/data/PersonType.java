/*
 * Names the roles a person can hold: coach, player, referee or staff.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum PersonType {
    COACH, PLAYER, REFEREE, STAFF
}
