/*
 * Receives a broadcast carrying a speaker type name in the "channel" extra and stores the matching
 * type's value in the "typeOfSpeaker" preference.
 */
package de.lordetor.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.activity.preference.TypeOfSpeaker;
import de.lordetor.activity.preference.TypeOfSpeakerHolder;

public class SpeakerChannelReceiver extends BroadcastReceiver {

    public SpeakerChannelReceiver(LordetorApplication lordetorApplication) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TypeOfSpeaker typeOfSpeaker = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker();

        String channelAsString = intent.getStringExtra("channel");
        // Without a usable channel name, nothing is written.
        if(channelAsString == null || channelAsString.isEmpty()) {
            return;
        }

        // An unknown name makes valueOf throw, which is ignored, so the current type is written
        // back unchanged; for example, "FOO" simply rewrites the current value.
        try { typeOfSpeaker = TypeOfSpeaker.valueOf(channelAsString); } catch (Exception e) {}

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).edit();
        editor.putString("typeOfSpeaker", typeOfSpeaker.typeOfSpeaker);
        // apply saves asynchronously, so the value may not be on disk yet when onReceive returns.
        editor.apply();
    }
}
