/*
 * Exposes one process-wide stream of activity lifecycle events. The host calls onCreate, onStart
 * and the others from its own callbacks, and each pushes the matching t80 constant into
 * lifecycleSubject. bindToLifecycle, bindUntilEvent and lifecycle are all built on that same
 * subject.
 */
package com.lorveno.openapi.base.open.provider;

import com.lorveno.openapi.union.a4;
import com.lorveno.openapi.union.ny;
import com.lorveno.openapi.union.p80;
import com.lorveno.openapi.union.q80;
import com.lorveno.openapi.union.s80;
import com.lorveno.openapi.union.t80;
import com.lorveno.openapi.union.v80;

public class RXActivityLifecycleProvider implements p80<t80> {

  /**
   * Created eagerly when the class loads, so getInstance never returns null and every caller
   * shares one subject.
   */
  private static volatile RXActivityLifecycleProvider provider =
          new RXActivityLifecycleProvider();
  private final ny<t80> lifecycleSubject = ny.d0();


  public static RXActivityLifecycleProvider getInstance() {
    return provider;
  }

  @Override
  public final <T> q80<T> bindToLifecycle() {
    return v80.a(lifecycleSubject);
  }

  @Override
  public final a4<t80> lifecycle() {
    return lifecycleSubject.t();
  }

  public void onCreate() {
    lifecycleSubject.onNext(t80.CREATE);
  }

  public void onDestroy() {
    lifecycleSubject.onNext(t80.DESTROY);
  }

  public void onPause() {
    lifecycleSubject.onNext(t80.PAUSE);
  }

  public void onResume() {
    lifecycleSubject.onNext(t80.RESUME);
  }

  public void onStart() {
    this.lifecycleSubject.onNext(t80.START);
  }

  public void onStop() {
    this.lifecycleSubject.onNext(t80.STOP);
  }

  @Override
  public final <T> q80<T> bindUntilEvent(t80 event) {
    return s80.a(lifecycleSubject, event);
  }
}
