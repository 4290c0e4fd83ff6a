/*
 * Subclasses Gson's TypeToken to capture List<FocusItem>, so getType returns the full generic type
 * that SelectCategoryItemsCallback deserialises into.
 */
package com.welvito.app.activity;

import com.welvito.app.bean.FocusItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FocusItemListToken extends TypeToken<List<FocusItem>> {
    final SelectCategoryItemsCallback outer;

    FocusItemListToken(SelectCategoryItemsCallback outer) {
        this.outer = outer;
    }
}
