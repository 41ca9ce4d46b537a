/*
 * Fragment counterpart of the activity provider: one shared instance whose callback methods each
 * push a FragmentEvent constant into lifecycleSubject, from which bindToLifecycle, bindUntilEvent and
 * lifecycle are derived. The host must call these methods from the matching fragment callbacks, in
 * lifecycle order, for the bindings to see the events.
 */
package com.lorveno.openapi.base.open.provider;

import android.app.Activity;

import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public class RXFragmentLifecycleProvider implements LifecycleProvider<FragmentEvent> {

    /**
     * Created eagerly, so a single subject serves every fragment that goes through getInstance.
     */
    private static volatile RXFragmentLifecycleProvider provider =
            new RXFragmentLifecycleProvider();
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public static RXFragmentLifecycleProvider getInstance() {
        return provider;
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Passes the subject to bindFragment; the activity provider uses bindActivity.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * The activity argument is not read; only the ATTACH event is emitted.
     */
    public void onAttach(Activity activity) {
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }

    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    public void onStart() {
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void onViewCreated() {
        // Emits CREATE_VIEW, so the event name differs from the method name.
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}
