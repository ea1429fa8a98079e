/*
 * Declares the callback through which a chosen pass route is handed on.
 */
package com.dalterio.earlyshuttle.utils;

import com.dalterio.earlyshuttle.model.NewRouteForPassModel;

public interface OnRouteSelection {
    void onRouteScheduleSelection(NewRouteForPassModel passModel);
}
