// Stand-in for Facebook SDK 3.x WebDialog: a feed or requests dialog whose one button is the user's answer.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static int ids;

    WebDialog(Context context, boolean feed, OnCompleteListener listener) {
        super(context);
        Button b = new Button(context);
        b.setId(android.R.id.button1);
        b.setText(feed ? "Post" : "Send");
        b.setOnClickListener(v -> {
            Bundle values = new Bundle();
            values.putString(feed ? "post_id" : "request", String.valueOf(++ids));
            listener.onComplete(values, null);
            dismiss();
        });
        setContentView(b);
        // Cancelling passes an empty Bundle here, whereas the real dialog passes null values along
        // with the exception.
        setOnCancelListener(d -> listener.onComplete(new Bundle(), new FacebookOperationCanceledException()));
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private OnCompleteListener listener;

        /**
         * The session and params are ignored here, whereas the real builder loads the dialog's
         * page with them.
         */
        public Builder(Context context, Session session, String action, Bundle params) {
            this.context = context;
            this.action = action;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, action.equals("feed"), listener);
        }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle params) {
            super(context, session, "apprequests", params);
        }
    }
}
