/*
 * Declares one callback that fragments implement to handle back presses.
 */
package com.talrirex.minenavi.addons;

public interface FragmentBackHandler {

    /**
     * back按钮事件消费
     * @return true：消费事件，false：不消费事件
     */
    boolean onBackPressed();
}
