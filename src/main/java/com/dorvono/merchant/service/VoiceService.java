package com.dorvono.merchant.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dorvono.merchant.R;

/**
 * Plays the new-order sound over and over. The player is shared: the screens that take the
 * orders stop it through getmPlayer().release() and setmPlayer(null), and a later start makes a
 * new one.
 */
public class VoiceService extends Service {

    private static MediaPlayer mPlayer;

    public static MediaPlayer getmPlayer() {
        return mPlayer;
    }

    public static void setmPlayer(MediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(this, R.raw.new_order);
            mPlayer.setLooping(true);
        }
        mPlayer.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
