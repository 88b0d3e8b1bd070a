package com.brideno.refactor.usecase.base;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/**
 * Base of the request use cases. execute subscribes to the use case's observable on a background
 * thread and delivers to the observer on the main thread. dispose ends every subscription made
 * through execute; after it, the instance is not reused.
 */
public abstract class UseCase<T, Params> {

    /**
     * Runs each task on the main looper.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    });

    private final CompositeDisposable disposables = new CompositeDisposable();

    public UseCase() {
    }

    public abstract Observable<T> buildUseCaseObservable(Params params);

    public void execute(DisposableObserver<T> observer, Params params) {
        disposables.add(buildUseCaseObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribeWith(observer));
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
