/*
 * Exposes one process-wide stream of activity lifecycle events. The host calls onCreate, onStart
 * and the others from its own callbacks, and each pushes the matching ActivityEvent constant into
 * lifecycleSubject. bindToLifecycle, bindUntilEvent and lifecycle are all built on that same
 * subject.
 */
package com.lorveno.openapi.base.open.provider;

import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public class RXActivityLifecycleProvider implements LifecycleProvider<ActivityEvent> {

  /**
   * Created eagerly when the class loads, so getInstance never returns null and every caller
   * shares one subject.
   */
  private static volatile RXActivityLifecycleProvider provider =
          new RXActivityLifecycleProvider();
  private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();


  public static RXActivityLifecycleProvider getInstance() {
    return provider;
  }

  @Override
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    return RxLifecycleAndroid.bindActivity(lifecycleSubject);
  }

  @Override
  public final Observable<ActivityEvent> lifecycle() {
    return lifecycleSubject.hide();
  }

  public void onCreate() {
    lifecycleSubject.onNext(ActivityEvent.CREATE);
  }

  public void onDestroy() {
    lifecycleSubject.onNext(ActivityEvent.DESTROY);
  }

  public void onPause() {
    lifecycleSubject.onNext(ActivityEvent.PAUSE);
  }

  public void onResume() {
    lifecycleSubject.onNext(ActivityEvent.RESUME);
  }

  public void onStart() {
    this.lifecycleSubject.onNext(ActivityEvent.START);
  }

  public void onStop() {
    this.lifecycleSubject.onNext(ActivityEvent.STOP);
  }

  @Override
  public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }
}
