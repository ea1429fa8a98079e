// Stand-in for Android's own Filter threading under Robolectric (see the class comment).
package com.dalterio.earlyshuttle.stubs;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Android's own Filter threading, which Robolectric's built-in shadow replaces by a
 * call on the main thread: performFiltering runs on a worker thread (so Tasks.await may wait
 * there, as on a phone) and publishResults on the main looper. Used by tests through @Config.
 */
@Implements(Filter.class)
public class ShadowWorkerFilter {
    @RealObject
    private Filter filter;

    @Implementation
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Class<?> type = Class.forName("android.widget.Filter$FilterResults");
                    final Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, constraint));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ReflectionHelpers.callInstanceMethod(filter, "publishResults",
                                    ClassParameter.from(CharSequence.class, constraint), ClassParameter.from(type, results));
                            if (listener != null) listener.onFilterComplete((Integer) ReflectionHelpers.getField(results, "count"));
                        }
                    });
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, "Filter").start();
    }
}
