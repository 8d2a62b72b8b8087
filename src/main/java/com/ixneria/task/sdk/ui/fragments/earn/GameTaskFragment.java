package com.ixneria.task.sdk.ui.fragments.earn;

/**
 * My tasks: the games the member took.
 */
public class GameTaskFragment extends MyTaskListFragment {

    @Override
    String taskType() {
        return "2";
    }
}
