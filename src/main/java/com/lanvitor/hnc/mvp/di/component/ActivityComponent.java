package com.lanvitor.hnc.mvp.di.component;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.hnc.mvp.di.PreActivity;
import com.lanvitor.hnc.mvp.di.context.ActivityContext;
import com.lanvitor.hnc.mvp.di.module.ActivityModule;

import dagger.Component;

/**
 * A base component upon which fragment's components may depend.  Activity-level components
 * should extend this component.
 * <p>
 * Subtypes of ActivityComponent should be decorated with annotation:
 * {@link PreActivity}
 */
@PreActivity
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    //Exposed to sub-graphs.
    Activity getActivity();
    /**
     * The qualifier keeps the activity Context apart from the application Context that
     * AppComponent exposes. Both are held once per component instance.
     */
    @ActivityContext
    Context getActivityContext();
}
