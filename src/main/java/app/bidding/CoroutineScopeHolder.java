/*
 * Provides one static coroutine scope, created when the class loads, from a fresh job and the
 * background dispatcher passed through g_2.W.
 */
package app.bidding;

import com.facebook.appevents.g_2;
import concurrency.CoroutineUtils;
import concurrency.Dispatchers;
import scopes.ContextScope;

public abstract class CoroutineScopeHolder {
    public static final ContextScope scope = CoroutineUtils.createScope(g_2.W(CoroutineUtils.newJob(), Dispatchers.background));
}
