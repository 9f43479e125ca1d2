/*
 * Groups the two sides of the line-trips screen: an empty presenter contract, and view callbacks
 * for showing a named group with its time ranges or for reporting that there are none.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import java.util.ArrayList;

class LineTripsContract {

    interface Presenter {

    }

    interface View {

        void onNewGroup(String groupName, ArrayList<String> intervals);

        void onNoGroups();
    }
}
