/*
 * Holds the state of a suspended deleteFiles call on FileCleanupFragment and re-enters that method
 * when resumed.
 */
package app.wallpaper.ui;

public final class LoadItemsContinuation extends Lg.c_2 {
    public Object result;
    public LoadItemsContinuation(FileCleanupFragment owner, Lg.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    public int label;
    public final FileCleanupFragment owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering with this object as the continuation.
        label |= Integer.MIN_VALUE;
        return this.owner.deleteFiles(null, this);
    }
}
