/*
 * A TimerTask scheduled by VideoPlayerView that runs on the Timer's own thread. Each tick checks
 * the owner's stopped flag and playing state, then sends PROGRESS with the current position and a
 * clamped measure of how far buffering is ahead.
 */
package mobi.oneway.sdk.views;

import java.util.TimerTask;

import mobi.oneway.sdk.event.EventModule;
import mobi.oneway.sdk.event.PlayerEvent;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.EventReporter;

class ProgressTask extends TimerTask {
	
	private VideoPlayerView owner;

	ProgressTask(VideoPlayerView videoPlayer) {
		this.owner = videoPlayer;
	}

	@Override
	public void run() {	
		// Skips ticks that run after stopProgressTimer has set the flag.
		if (this.owner.stopped) {
			Logger.debug("On FixedRateTask: player is stoped.");
			return;
		}
		
		boolean playing = false;
		try {
			playing = this.owner.isPlaying();
			if (!playing) {
				Logger.debug("On FixedRateTask: video is not playing.");
				return;
			}
			
			int cent = this.owner.getBufferPercentage();
			int currentPosition = this.owner.getCurrentPosition();
			int duration = this.owner.getDuration();
			// buffered percentage ahead of the playback position, scaled and clamped to 0..99
			int buffpercent=(cent-(duration > 0 ? 100*currentPosition/duration : 0))*100/50;
			// Example: buffer 80%, position 30000 of 100000 ms gives 100*30000/100000 = 30, then
			// (80-30)*100/50 = 100, which the next line clamps to 99. At 60% buffer the result is
			// 60.
			buffpercent =(buffpercent>0)?buffpercent:0;
			buffpercent =(buffpercent>=100)?99:buffpercent;
			EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PROGRESS, 
					this.owner.getCurrentPosition(), buffpercent);
		}
		catch (IllegalStateException e) {
			Logger.exception("Exception while sending current position to h5", e);
			e.printStackTrace();
			// Reports ILLEGAL_STATE along with whether the player was playing; this stays false if
			// isPlaying itself threw.
			EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.ILLEGAL_STATE,  PlayerEvent.PROGRESS, playing);
		}
	}
}
