/*
 * Plays one short sound. A single MediaPlayer is created on first use from a file path or, failing
 * that, from a raw resource, and is reused afterwards. SetSource only stores the source, and an
 * existing player is kept, so clear must run before a new source takes effect.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

public class jbaseMediaPlayer{
        MediaPlayer m_playSndOfTapInclear = null;
        String m_sourcePath = "";
        int m_resID =0;
        Context m_context = null;
        public void clear(){
            if(m_playSndOfTapInclear != null) {
                m_playSndOfTapInclear.stop();
                m_playSndOfTapInclear.release();
            }
            m_playSndOfTapInclear = null;
        }

        public  void SetSource(Context con, String strPath, int ResourceID){
            m_context = con;
            m_sourcePath = strPath;
            m_resID = ResourceID;
        }

        /**
         * True when either source is set. An empty path with resource ID 0 makes playSound do
         * nothing.
         */
        public  boolean isPrepare(){
            if(m_sourcePath.compareTo("") != 0|| m_resID != 0) {
                return true;
            }else{
                return false;
            }
        }

        public void playSound() {
            if(isPrepare()==false)return;


            try {
                // A sound still playing is rewound to its start rather than played twice over
                // itself.
                if (m_playSndOfTapInclear != null) {
                    if (m_playSndOfTapInclear.isPlaying()) {
                        m_playSndOfTapInclear.seekTo(0);
                    }
                } else {
                    if (m_sourcePath != null && m_sourcePath.compareTo("") != 0) {
                        Uri mUri = Uri.fromFile(new File(m_sourcePath));
                        m_playSndOfTapInclear = MediaPlayer.create(m_context, mUri);
                    }
                    // A missing or unreadable file leaves the player null, so the resource ID is
                    // tried next.
                    if (m_playSndOfTapInclear == null) {


                        m_playSndOfTapInclear = MediaPlayer.create(m_context, m_resID);
                    }
                }

                if (m_playSndOfTapInclear != null) {
                    m_playSndOfTapInclear.start();

                }
            } catch (Throwable e) {
            }
        }
    }
