package com.talrirex.minenavi.addons;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Passes a back press down to the child fragments that implement {@link FragmentBackHandler}.
 */
public class BackHandlerHelper {

    /**
     * Only static use; the class is never instantiated.
     */
    private BackHandlerHelper() {
    }

    /**
     * 将back事件分发给子Fragment
     * @param fragment 父Fragment
     * @return true：有子Fragment消费了事件，false：没有
     */
    public static boolean handleBackPress(Fragment fragment) {
        // Only direct children are asked; with no children the loop is skipped and false is
        // returned.
        List<?> fragments = fragment.getChildFragmentManager().getFragments();
        // The most recently added child is asked first; the first one that consumes the press
        // ends the dispatch.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Object child = fragments.get(i);
            // instanceof is false for a null entry, so null entries are skipped.
            if (child instanceof FragmentBackHandler && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
