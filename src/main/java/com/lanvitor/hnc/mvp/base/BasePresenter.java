/*
 * Holds the view of an MVP pair between attachView and detachView, and runs Rx requests for it.
 * Each execute call does the work on the IO scheduler, delivers results on the Android main thread
 * and ties the stream to the lifecycle of the given activity or fragment. Both execute overloads
 * and unsubscribe share one stored subscription. Presenter code that calls checkViewAttached needs
 * attachView to have been called first.
 */
package com.lanvitor.hnc.mvp.base;

import android.content.Context;

import com.lanvitor.hnc.mvp.data.repertory.WebResultSubscriber;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * 功 能：基类的基类
 */
public class BasePresenter<V extends IBaseView> implements PresenterManager<V>{
    private Context context;
    private V iView;
    /**
     * Starts as an empty subscription, so unsubscribe works before any request. Each execute call
     * replaces it, so unsubscribe cancels only the most recent request.
     */
    private Subscription subscription;

    public BasePresenter(Context context) {
        this.context = context;
        if (subscription == null) {
            subscription = Subscriptions.empty();
        }
    }

    @Override
    public void attachView(V mvpView) {
        this.iView = mvpView;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // retainInstance is not read, so the view reference is dropped in every case.
        this.iView = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public V getIView(){
        return iView;
    }

    @Override
    public boolean isViewAttached() {
        return iView != null;
    }

    @Override
    public void checkViewAttached() {
        // Throws an unchecked exception, so a call made while the view is null fails at once.
        if (!isViewAttached()) throw new HViewNotAttachedException();
    }

    /**
     * view接口未绑定时异常
     */
    public static class HViewNotAttachedException extends RuntimeException {
        public HViewNotAttachedException() {
            super("请在对p层调用的时候保证view的接口被初始化调用，即调用attachView方法");
        }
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

    /**
     * 取消观察者对被观察者的订阅
     */
    public void unsubscribe() {
        // The guard means repeated calls, or a call after the stream has already ended, do
        // nothing.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
