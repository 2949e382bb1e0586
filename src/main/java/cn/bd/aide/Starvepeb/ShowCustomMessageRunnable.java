/*
 * Reports one custom push message to the push library's tracker as clicked, then shows its custom
 * text in a long Toast. The handler is kept only so the tracker can be given its AppContext's
 * application context.
 */
package cn.bd.aide.Starvepeb;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class ShowCustomMessageRunnable implements Runnable {
    final CustomMessageHandler handler;
    final UMessage message;
    final Context context;

    ShowCustomMessageRunnable(CustomMessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void run() {
        UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(message);
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
    }
}
