/*
 * A one-method callback that takes a value of type T.
 */
package com.ixvarel.livesoccer.client.interfaces;

public interface GenericConsumer<T> {
    public void apply(T value);
}
