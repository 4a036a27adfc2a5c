/*
 * Converts values of type T to a byte array and back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

public interface Coder<T> {

    public byte[] encode(T data);

    public T decode(byte[] data);
}
