package com.ixvarel.livesoccer.client;

/**
 * Intentionally empty placeholder class.
 */
public class DataBindingTriggerClass {

}
