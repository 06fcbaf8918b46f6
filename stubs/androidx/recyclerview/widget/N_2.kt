// Stands for RecyclerView's ItemTouchHelper under the minified name HomeCenterAdapter2 uses.
package androidx.recyclerview.widget

typealias N_2 = ItemTouchHelper
