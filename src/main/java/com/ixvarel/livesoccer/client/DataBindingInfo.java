/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvarel.livesoccer.client;

public class DataBindingInfo {

}
