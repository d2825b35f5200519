/*
 * Empty type with no fields or methods.
 */
package com.ixvarel.livesoccer.client.core.entities;

public class SSOMe {
}
