/*
 * Holds the state of a suspended loadSources call on SourceListFragment and re-enters that method
 * when resumed.
 */
package app.wallpaper.ui;

public final class LoadThemesContinuation extends Lg.c_2 {
    public Object result;
    public LoadThemesContinuation(SourceListFragment owner, Lg.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    public int label;
    public final SourceListFragment owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering with this object as the continuation.
        label |= Integer.MIN_VALUE;
        return this.owner.loadSources(null, this);
    }
}
