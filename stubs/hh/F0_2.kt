// Stands for kotlinx.coroutines' StateFlow under the minified name the code uses (hh.F0_2).
package hh

typealias F0_2<T> = kotlinx.coroutines.flow.StateFlow<T>
