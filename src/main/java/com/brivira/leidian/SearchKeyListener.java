/*
 * Same search-key check as LockedLevelKeyListener, but it is built with the activity instead of a
 * LockedLevelRunnable. A return of true means the key is consumed.
 */
package com.brivira.leidian;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 吞掉搜索键事件，其余按键照常处理
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {
    final LeiDianHDActivity activity;

    SearchKeyListener(LeiDianHDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
