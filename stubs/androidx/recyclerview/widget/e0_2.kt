// Stands for RecyclerView.Adapter under its obfuscated name.
package androidx.recyclerview.widget

typealias e0_2<VH> = RecyclerView.Adapter<VH>
