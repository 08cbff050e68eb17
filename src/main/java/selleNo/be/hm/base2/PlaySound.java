/*
 * Plays one sound at a time through a single MediaPlayer. Each MediaPlay call stops and releases
 * the previous player, creates a new one from the file path if that file exists or from the raw
 * resource id otherwise, and starts it. Close releases the player.
 */
package selleNo.be.hm.base2;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import java.io.File;

public class PlaySound {
    private MediaPlayer m_playSndOfTapInclear = null;

    private Activity pappPointa;

    public PlaySound(Activity pActivity) {
        pappPointa = pActivity;
    }

    /**
     * Exceptions from stop or release are swallowed, so Close never throws.
     */
    public void Close() {
        try {
            if (m_playSndOfTapInclear != null) {
                m_playSndOfTapInclear.stop();
                m_playSndOfTapInclear.release();
            }
            m_playSndOfTapInclear = null;
        } catch (Throwable th) {

        }
    }

    // plays the sound file if it exists, otherwise the given raw resource
    public boolean MediaPlay(String seFileFullPathn, int seID) {
        // Logs which of the three known raw ids was requested; any other id is logged with a fixed
        // fallback label.
        AppData.SCH2NoToast("MediaPlay#" + (seID == R.raw.b_se01 ? "R.raw.b_se01"
                : seID == R.raw.b_se02 ? "R.raw.b_se02"
                : seID == R.raw.b_se03 ? "R.raw.b_se03" : "\u4e0d\u660e1"));
        try {
            if (m_playSndOfTapInclear != null) {
                m_playSndOfTapInclear.isPlaying();
                Close();
                m_playSndOfTapInclear = null;
            }

            if (seFileFullPathn != null) {
                File fser = new File(seFileFullPathn);
                if (fser.exists()) {
                    m_playSndOfTapInclear = MediaPlayer.create(pappPointa, Uri.fromFile(fser));
                } else {
                    m_playSndOfTapInclear = MediaPlayer.create(pappPointa, seID);
                }
            } else {
                m_playSndOfTapInclear = MediaPlayer.create(pappPointa, seID);
            }

            // MediaPlayer.create returns null when the source cannot be prepared. That is the only
            // path to false; an exception caught below still returns true.
            if (m_playSndOfTapInclear == null) {
                return false;
            }
            m_playSndOfTapInclear.start();
        } catch (Throwable th) {
            AppData.SCH2(th.toString());
        }

        return true;
    }
}
