/*
 * Callbacks pushing updated mistake and correct counts to the implementer.
 */
package com.rennofen.android.receiver;

public interface UpdateNoteBookNumInterface {
    void updateMistakeNum(int mistakeNum);

    void updateCorrectNum(int correctNum);
}
