/*
 * Callback that receives the JSON string of each danmu the user sends from the popup.
 */
package com.pelnotra.tgsdklib.widget;

public interface OnDanmuAddListener {

    void onDanmuAdded(String str);
}
