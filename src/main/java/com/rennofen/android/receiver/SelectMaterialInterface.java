/*
 * Callback carrying the selected Book to the implementer.
 */
package com.rennofen.android.receiver;

import com.rennofen.android.entity.Book;

public interface SelectMaterialInterface {
    void onSelectMaterial(Book book);
}
