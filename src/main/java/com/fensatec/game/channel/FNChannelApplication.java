package com.fensatec.game.channel;

import android.app.Application;

/**
 * Base application of a channel build; this channel adds nothing.
 */
public class FNChannelApplication extends Application {
}
