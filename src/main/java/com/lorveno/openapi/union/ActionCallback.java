/*
 * An action with no argument and no result that may throw: RxJava's Action.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.functions.Action;

public interface ActionCallback extends Action {
}
