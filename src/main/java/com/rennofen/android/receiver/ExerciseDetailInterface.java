/*
 * Callback handing the implementer a single answer string to store.
 */
package com.rennofen.android.receiver;

public interface ExerciseDetailInterface {
    void setMyAnswer(String myAnswers);
}
