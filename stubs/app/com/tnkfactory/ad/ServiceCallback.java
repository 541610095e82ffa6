// Stand-in for the Tnk Factory ad SDK's service callback, an abstract class the app subclasses.
package com.tnkfactory.ad;

import android.content.Context;

public abstract class ServiceCallback {
    public abstract void onReturn(Context context, Object result);
}
