/*
 * Callback that reports the index chosen in a selection dialog.
 */
package com.fentalia.meikangdoctor.inter;

public interface DialogSelectCallBack {
    public void select(int index);
}
