// Part of the Firebase Remote Config stand-in: an executor that runs each task on the calling thread.
package executor;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
