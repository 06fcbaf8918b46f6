/*
 * Coroutine body that ends the loading state of the source list. It hides the loading and no-data
 * views, shows the list view and hands the items to the adapter, undoing the loading state
 * ThemeClickListener sets before its background launch.
 */
package app.wallpaper.ui;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.app.view.ListNoDataView;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ShowThemesLambda extends Lg.j implements Tg.g_2 {
    public final SourceListFragment owner;
    public final ArrayList items;

    public ShowThemesLambda(SourceListFragment owner, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList items = this.items;
        return new ShowThemesLambda(this.owner, items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowThemesLambda) create((eh.B_2) obj, (Continuation) obj2)).invokeSuspend(Eg.F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Kg.a_2 state = Kg.a_2.COROUTINE_SUSPENDED;
        // A failure result is rethrown, leaving the loading view visible.
        ResultKt.throwOnFailure(obj);

        SourceListFragment owner = this.owner;
        ((ImageView) owner.getBinding().loadingView).setVisibility(android.view.View.GONE);
        ((ListNoDataView) owner.getBinding().noDataView).setVisibility(android.view.View.GONE);
        ((RecyclerView) owner.getBinding().listView).setVisibility(android.view.View.VISIBLE);
        // Empty items still hide the no-data view, so an empty result shows an empty list view.
        owner.getAdapter().setItems(this.items);

        return null;
    }
}
