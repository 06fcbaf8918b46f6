/*
 * Single ClassFactory that serves many SDK bindings: each instance holds an index, and get maps it
 * to one static factory method across six SDK interfaces, passing the DiConstructor through
 * unchanged.
 */
package di.factory;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;

/**
 * Creates the dependency selected by index through the matching static SDK factory method.
 */
public final class DependencyFactory implements ClassFactory {

    /**
     * Fixed at construction; values 0 to 28 select explicit cases, and any other value reaches the
     * default.
     */
    public final int index;

    public DependencyFactory(int index){
        this.index = index;
    }

    @Override
    public Object get(DiConstructor diConstructor) {
        // Each index maps to exactly one method, grouped by interface, so renumbering cases
        // changes what existing index values build.
        switch (index) {
            // Indexes 0 to 13 go to CoreModuleInterface, each case calling a different static
            // method.
            case 0:
                return CoreModuleInterface.n(diConstructor);
            case 1:
                return CoreModuleInterface.r(diConstructor);
            case 2:
                return CoreModuleInterface.D(diConstructor);
            case 3:
                return CoreModuleInterface.s(diConstructor);
            case 4:
                return CoreModuleInterface.N(diConstructor);
            case 5:
                return CoreModuleInterface.J(diConstructor);
            case 6:
                return CoreModuleInterface.F(diConstructor);
            case 7:
                return CoreModuleInterface.y(diConstructor);
            case 8:
                return CoreModuleInterface.M(diConstructor);
            case 9:
                return CoreModuleInterface.L(diConstructor);
            case 10:
                return CoreModuleInterface.f(diConstructor);
            case 11:
                return CoreModuleInterface.B(diConstructor);
            case 12:
                return CoreModuleInterface.h(diConstructor);
            case 13:
                return CoreModuleInterface.A(diConstructor);
            // Indexes 14 to 20 use MvvmCommonInterface.
            case 14:
                return MvvmCommonInterface.e(diConstructor);
            case 15:
                return MvvmCommonInterface.d(diConstructor);
            case 16:
                return MvvmCommonInterface.a(diConstructor);
            case 17:
                return MvvmCommonInterface.c(diConstructor);
            case 18:
                return MvvmCommonInterface.g(diConstructor);
            case 19:
                return MvvmCommonInterface.b(diConstructor);
            case 20:
                return MvvmCommonInterface.h(diConstructor);
            // Indexes 21 to 24 use DiAdQualityViolationReporterLayer.
            case 21:
                return DiAdQualityViolationReporterLayer.a(diConstructor);
            case 22:
                return DiAdQualityViolationReporterLayer.d(diConstructor);
            case 23:
                return DiAdQualityViolationReporterLayer.c(diConstructor);
            case 24:
                return DiAdQualityViolationReporterLayer.e(diConstructor);
            // Indexes 25 and 26 use DiWebViewLayer.
            case 25:
                return DiWebViewLayer.c(diConstructor);
            case 26:
                return DiWebViewLayer.b(diConstructor);
            // Indexes 27 and 28 use IahbModuleInterface.
            case 27:
                return IahbModuleInterface.b(diConstructor);
            case 28:
                return IahbModuleInterface.c(diConstructor);
            // Catch-all: 29 and any out-of-range index, negative ones included, go to
            // InterstitialModuleInterface.c rather than throwing.
            default:
                return InterstitialModuleInterface.c(diConstructor);
        }
    }
}
