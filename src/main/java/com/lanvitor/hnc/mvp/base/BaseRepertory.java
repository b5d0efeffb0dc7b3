/*
 * Runs Rx requests for the data layer the same way the presenter does. Work is done on the IO
 * scheduler and results arrive on the main thread. The stream is cut off when the activity reaches
 * DESTROY or the fragment reaches STOP.
 */
package com.lanvitor.hnc.mvp.base;

import com.lanvitor.hnc.mvp.data.repertory.WebResultSubscriber;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class BaseRepertory {
    /**
     * Starts as an empty subscription, and each execute call overwrites it, so it holds only the
     * latest request's subscription.
     */
    private Subscription subscription = Subscriptions.empty();

    public BaseRepertory() {
    }

    /**
     * 执行网络请求
     * @param subscriber WebResultSubscriber<R>
     * @param observable Observable<R>
     * @param act MvpBaseActivity  (必须继承了RxFragmentActivity)
     */
    public void execute(WebResultSubscriber subscriber, Observable observable,
                        MvpBaseActivity act){

        subscription = observable
                .subscribeOn(Schedulers.io()) //线程控制---IO线程
                .observeOn(AndroidSchedulers.mainThread()) //线程控制---主线程
                .compose(RxLifecycle.bindUntilEvent(act.lifecycle(), ActivityEvent.DESTROY))
                .subscribe(subscriber);

    }

    /**
     * 执行网络请求(fragment)
     * @param subscriber WebResultSubscriber<R>
     * @param observable Observable<R>
     * @param fragment MvpBaseFragment  (必须继承了RxFragment)
     */
    public void execute(WebResultSubscriber subscriber, Observable observable,
                        MvpBaseFragment fragment){

        subscription = observable
                .subscribeOn(Schedulers.io()) //线程控制---IO线程
                .observeOn(AndroidSchedulers.mainThread()) //线程控制---主线程
                .compose(RxLifecycle.bindUntilEvent(fragment.lifecycle(), FragmentEvent.STOP))
                .subscribe(subscriber);

    }
}
