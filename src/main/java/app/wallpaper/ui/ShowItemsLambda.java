/*
 * Coroutine body that ends the loading state of the file cleanup list. It hides the loading and
 * no-data views, shows the recycler view and hands the items to the adapter. This undoes what
 * ControlClickListener sets before its background launch, where the loading view is shown and the
 * recycler view hidden.
 */
package app.wallpaper.ui;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.app.view.ListNoDataView;

import java.util.ArrayList;

import app.coroutines.SuspendLambda;
import app.functions.SuspendFunction;
import app.lang.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class ShowItemsLambda extends SuspendLambda implements SuspendFunction {
    public final FileCleanupFragment owner;
    public final ArrayList items;
    public ShowItemsLambda(FileCleanupFragment owner, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.items = items;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList items = this.items;
        return new ShowItemsLambda(this.owner, items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the arguments are not a CoroutineScope and a Continuation.
        return ((ShowItemsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result, so on error the loading view stays visible and the adapter
        // keeps its old items.
        ResultKt.throwOnFailure(obj);

        FileCleanupFragment owner = this.owner;
        ((ImageView) owner.getBinding().loadingView).setVisibility(android.view.View.GONE);
        ((ListNoDataView) owner.getBinding().noDataView).setVisibility(android.view.View.GONE);
        ((RecyclerView) owner.getBinding().recyclerView).setVisibility(android.view.View.VISIBLE);
        // The no-data view is hidden whatever the list size, so an empty list shows an empty
        // recycler view rather than the no-data view.
        owner.getAdapter().setItems(this.items);

        return null;
    }
}
