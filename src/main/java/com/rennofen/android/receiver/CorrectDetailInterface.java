/*
 * Callback asking the implementer to remove the item at a position.
 */
package com.rennofen.android.receiver;

public interface CorrectDetailInterface {
    void removeItem(int pos);
}
