// Stands for androidx.lifecycle.LiveData under the minified name the code uses: it IS LiveData.
package Y2

typealias O_2<T> = androidx.lifecycle.LiveData<T>
