package com.ixneria.task.sdk.ui.fragments.earn;

/**
 * My tasks: the fast (screenshot) tasks the member took.
 */
public class ScreenshotTaskFragment extends MyTaskListFragment {

    @Override
    String taskType() {
        return "1";
    }
}
