/*
 * Supplies an advertising identifier through the OAIDBaseProxy interface. initOAID registers a
 * callback with OaidHelper, and that callback stores the result in _oaid, which getOAID returns.
 * Until the callback runs with supported set to true, getOAID returns the empty string.
 */
package com.lorveno.oaid.proxy.plugin;

import android.content.Context;
import android.util.Log;

import com.lorveno.oaid.origin.Oaid;
import com.lorveno.oaid.origin.OaidHelper;
import com.lorveno.openapi.base.open.proxy.OAIDBaseProxy;

public class OAIDPlugin implements OAIDBaseProxy {

    public String _oaid = "";

    @Override
    public String getOAID() {
        return _oaid;
    }

    @Override
    public int getOaidErrorCode() {
        // The error code is fixed at -1, whatever the lookup's outcome.
        return -1;
    }

    @Override
    public boolean isSupportOaid() {
        return true;
    }

    @Override
    public void initOAID(final Context context) {
        OaidHelper.init(context);
        OaidHelper oaidHelper = new OaidHelper(
                new Oaid.AppIdsUpdater() {
                    @Override
                    public void onIdsAvalid(boolean supported, String oaid, String vaid,
                                            String aaid) {
                        if (supported) {
                            Log.d("GSDK", "获取到的oaid是：" + oaid);
                            _oaid = oaid;
                        }
                    }
                }, context.getClassLoader());
        oaidHelper.loadOaid(context);
    }
}
