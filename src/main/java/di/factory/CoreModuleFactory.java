/*
 * DI class factory whose kind, fixed at construction, picks which static CoreModuleInterface
 * method builds the object, passing the stored module and the constructor through.
 */
package di.factory;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class CoreModuleFactory implements ClassFactory {

    public final int kind;
    public final CoreModuleInterface moduleInterface;

    public CoreModuleFactory(CoreModuleInterface moduleInterface, int dispatch) {
        this.kind = dispatch;
        this.moduleInterface = moduleInterface;
    }

    @Override
    public Object get(DiConstructor constructor) {
        // Kind 0 calls o, 1 calls p, and any other kind, negatives included, calls O.
        switch (this.kind) {
            case 0:
                return CoreModuleInterface.o(this.moduleInterface, constructor);
            case 1:
                return CoreModuleInterface.p(this.moduleInterface, constructor);
            default:
                return CoreModuleInterface.O(this.moduleInterface, constructor);
        }
    }
}
