/*
 * Caps the target of every ExoPlayer seek at a limit that only grows, held in maxPlayedPositionMs
 * across calls. When forward seeking is allowed, the limit follows the content duration. Otherwise
 * it follows maxDuration, which is raised to the current playback position whenever playback has
 * passed it. setMaxDuration and setCanSeekForward supply these inputs before seeks arrive.
 */
package norrator.org.bravonia.android.customcontrols;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public class SeekingController extends DefaultControlDispatcher {
    /**
     * Never lowered, so a smaller value passed to setMaxDuration does not pull the cap back.
     */
    private long maxPlayedPositionMs;
    private long maxDuration;
    private boolean canSeekVideoForward = false;
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setCanSeekForward(boolean canSeekForwards) {
        this.canSeekVideoForward = canSeekForwards;
    }

    @Override
    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        if (canSeekVideoForward) {
            if(player != null){
                maxPlayedPositionMs = Math.max(maxPlayedPositionMs, player.getContentDuration());
                player.seekTo(windowIndex, (Math.min(positionMs, maxPlayedPositionMs)));
            }
        } else {
            if(player != null) {
                long currentPosition = player.getCurrentPosition();
                // With maxDuration 30000 and a position of 45000, maxDuration becomes 45000; a
                // seek to 60000 then lands at 45000, while a seek to 10000 goes through unchanged.
                if(player.getCurrentPosition() > maxDuration)
                    maxDuration = currentPosition;
                maxPlayedPositionMs = Math.max(maxPlayedPositionMs, maxDuration);
                long seekPosition = Math.min(positionMs, maxPlayedPositionMs);
                player.seekTo(windowIndex, seekPosition);
            }
        }
        // Returns true even when player is null and no seek happens.
        return true;
    }
}
