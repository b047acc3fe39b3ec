/*
 * Synchronous key-value contract for strings, ints and booleans; putBoolean and setBoolean both
 * write booleans, and putEncrypted stores a string.
 */
package com.garvetor.dmarketwallet.secrets;

public interface KeyValueStore {

    void putString(String key, String value);

    void putEncrypted(String key, String encrypted);

    void putBoolean(String key, boolean value);

    void setBoolean(String key, boolean value);

    String getString(String key);

    int getInt(String key);

    void putInt(String key, int value);

    boolean getBoolean(String key);
}
