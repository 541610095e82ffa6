// Stand-in for the Tnk Factory ad SDK's ad listener, an abstract class the app subclasses.
package com.tnkfactory.ad;

public abstract class TnkAdListener {
    public abstract void onClose(int status);

    public abstract void onLoad();

    public abstract void onFailure(int code);

    public abstract void onShow();
}
