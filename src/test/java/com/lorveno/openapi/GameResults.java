/*
 * Sits between the SDK and the game as the global callback. Each of the six result methods appends
 * its code to codes in call order, then forwards the same arguments to the wrapped callback unless
 * that callback is null. Tests can therefore check result codes while the game still reacts to
 * them.
 */
package com.lorveno.openapi;

import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** The game's side of GSDKCallback: records every result code in order, then passes it on to the game's own callback, if any. */
public class GameResults implements GSDKCallback {

    /**
     * Holds codes of every kind in one list, which tests read directly.
     */
    public final List<Integer> codes = new ArrayList<>();
    private final GSDKCallback game;

    /**
     * game may be null; results are then only recorded.
     */
    public GameResults(GSDKCallback game) {
        this.game = game;
    }

    @Override
    public void onInitResult(int code) {
        codes.add(code);
        if (game != null) {
            game.onInitResult(code);
        }
    }

    @Override
    public void onLoginResult(int code, UserInfo userInfo) {
        codes.add(code);
        if (game != null) {
            game.onLoginResult(code, userInfo);
        }
    }

    @Override
    public void onExitResult(int code) {
        codes.add(code);
        if (game != null) {
            game.onExitResult(code);
        }
    }

    @Override
    public void onLogoutResult(int code) {
        codes.add(code);
        if (game != null) {
            game.onLogoutResult(code);
        }
    }

    @Override
    public void onSwitchResult(int code, UserInfo userInfo) {
        codes.add(code);
        if (game != null) {
            game.onSwitchResult(code, userInfo);
        }
    }

    @Override
    public void onPayResult(int code) {
        codes.add(code);
        if (game != null) {
            game.onPayResult(code);
        }
    }
}
