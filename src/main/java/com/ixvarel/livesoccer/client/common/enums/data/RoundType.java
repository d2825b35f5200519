/*
 * Distinguishes cup rounds from table rounds, with no behaviour attached.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum RoundType {
    CUP, TABLE
}
