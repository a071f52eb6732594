/*
 * Holds the mute toggle's state for the video player.
 */
package com.zenrimex.android.sdk.ads.self.activity;

enum VoiceMode {
	MODE_VOICE, MODE_NOVOICE;
}
