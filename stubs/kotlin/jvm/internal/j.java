// Stands for the Kotlin runtime's kotlin.jvm.internal.FunctionReferenceImpl (a bound function
// reference: arity, receiver, owner, name, signature, flags) under the minified name the code uses.
package kotlin.jvm.internal;

public class j extends FunctionReferenceImpl {
    public j(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
