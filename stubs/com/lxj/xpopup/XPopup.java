// Stand-in for the XPopup UI library (com.lxj.xpopup), which no registry here serves: a builder that
// hands a custom popup view to its caller, to be shown centred over the activity. Only the members the
// app calls; the four option setters keep their obfuscated names and are stored as given.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final boolean[] options = new boolean[4];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bmqCH0(boolean value) {
            options[0] = value;
            return this;
        }

        public Builder jgeoiZ(boolean value) {
            options[1] = value;
            return this;
        }

        public Builder o65Ldhf(boolean value) {
            options[2] = value;
            return this;
        }

        public Builder G1N94y(boolean value) {
            options[3] = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(options.clone());
            return popup;
        }
    }
}
