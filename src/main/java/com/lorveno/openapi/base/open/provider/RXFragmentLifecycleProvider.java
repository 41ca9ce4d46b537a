/*
 * Fragment counterpart of the activity provider: one shared instance whose callback methods each
 * push a u80 constant into lifecycleSubject, from which bindToLifecycle, bindUntilEvent and
 * lifecycle are derived. The host must call these methods from the matching fragment callbacks, in
 * lifecycle order, for the bindings to see the events.
 */
package com.lorveno.openapi.base.open.provider;

import android.app.Activity;

import com.lorveno.openapi.union.a4;
import com.lorveno.openapi.union.ny;
import com.lorveno.openapi.union.p80;
import com.lorveno.openapi.union.q80;
import com.lorveno.openapi.union.s80;
import com.lorveno.openapi.union.u80;
import com.lorveno.openapi.union.v80;

public class RXFragmentLifecycleProvider implements p80<u80> {

    /**
     * Created eagerly, so a single subject serves every fragment that goes through getInstance.
     */
    private static volatile RXFragmentLifecycleProvider provider =
            new RXFragmentLifecycleProvider();
    private final ny<u80> lifecycleSubject = ny.d0();

    public static RXFragmentLifecycleProvider getInstance() {
        return provider;
    }

    @Override
    public final <T> q80<T> bindToLifecycle() {
        // Passes the subject to v80.b, whereas the activity provider passes its subject to v80.a.
        return v80.b(lifecycleSubject);
    }

    @Override
    public final a4<u80> lifecycle() {
        return lifecycleSubject.t();
    }

    /**
     * The activity argument is not read; only the ATTACH event is emitted.
     */
    public void onAttach(Activity activity) {
        lifecycleSubject.onNext(u80.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(u80.CREATE);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(u80.DESTROY);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(u80.DESTROY_VIEW);
    }

    public void onDetach() {
        lifecycleSubject.onNext(u80.DETACH);
    }

    public void onPause() {
        lifecycleSubject.onNext(u80.PAUSE);
    }

    public void onResume() {
        lifecycleSubject.onNext(u80.RESUME);
    }

    public void onStart() {
        this.lifecycleSubject.onNext(u80.START);
    }

    public void onStop() {
        this.lifecycleSubject.onNext(u80.STOP);
    }

    public void onViewCreated() {
        // Emits CREATE_VIEW, so the event name differs from the method name.
        this.lifecycleSubject.onNext(u80.CREATE_VIEW);
    }

    @Override
    public final <T> q80<T> bindUntilEvent(u80 event) {
        return s80.a(lifecycleSubject, event);
    }
}
