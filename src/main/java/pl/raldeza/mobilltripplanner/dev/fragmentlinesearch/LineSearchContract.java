/*
 * Groups the callbacks the line search screen must handle: three outcomes of loading plan lines
 * and a click on one line. The presenter side declares no methods.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;

class LineSearchContract {

    interface View {
        void onGetPlanLinesFailure(String message);
        void onGetPlanLinesThrowable(Throwable throwable);
        void onGetPlanLinesSuccess();
        void onLineClicked(ModelPlanRoute modelPlanRoute);
    }

    interface Presenter {
    }
}
