/*
 * Three plain constants naming what a video belongs to: a match, a person or a highlight.
 */
package com.ixvarel.livesoccer.client.common.enums;

public enum VideoContextType {

    MATCH,
    PERSON,
    HIGHLIGHT
}
