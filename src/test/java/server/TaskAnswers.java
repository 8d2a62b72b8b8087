package server;

/**
 * The step answers the server keeps of a member's fast task, as text. (In package server, so it
 * runs beside the server, outside the tests' sandbox.)
 */
public final class TaskAnswers {

    private TaskAnswers() {
    }

    public static String of(Member member, String taskFastId) {
        synchronized (ReplacementServer.get().store) {
            TaskRoutes.Fast fast = TaskRoutes.state(member).fast.get(taskFastId);
            return fast == null ? "" : fast.answers.toString();
        }
    }
}
