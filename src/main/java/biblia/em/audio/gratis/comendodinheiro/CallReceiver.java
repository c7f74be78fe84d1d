/*
 * Shows a verse after each phone call by tracking the call state across broadcasts in a static
 * field and launching the verse screen when that state returns to idle.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import biblia.em.audio.gratis.teussouber.AlegresAmom;

/**
 * After-call verse: on android.intent.action.PHONE_STATE, when a call ends (the state goes back
 * to IDLE after RINGING or OFFHOOK) and the "pref_caller" setting is on, opens AlegresAmom with a
 * random verse (extra "from" = "call").
 */
public class CallReceiver extends BroadcastReceiver {
    /**
     * The state of the previous broadcast; the receiver object is new on every broadcast, so it
     * is kept here.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and leave lastState as it was.
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (state == null) {
            return;
        }

        // With lastState RINGING or OFFHOOK and state IDLE, callEnded is true; IDLE after IDLE,
        // for example on a repeated broadcast, is false, so one call opens the screen only once.
        boolean callEnded = TelephonyManager.EXTRA_STATE_IDLE.equals(state)
                && (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(lastState));
        // Updated before the setting is read, so the tracked state stays right even while the
        // setting is off.
        lastState = state;

        // A setting that has never been written counts as on.
        if (callEnded && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_caller", true)) {
            Intent verseIntent = new Intent(context, AlegresAmom.class);
            verseIntent.putExtra("from", "call");
            // The context here is not an activity, so a new task is needed to start one.
            verseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(verseIntent);
        }
    }
}
