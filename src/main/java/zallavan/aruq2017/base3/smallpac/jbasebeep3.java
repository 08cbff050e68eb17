/*
 * Plays system-stream tones for three states: 0 plays tone 16, 1 plays tone 24 and repeats it
 * every second through a Handler, and any other value plays tone 29 once. Asking again for the
 * state already playing does nothing. Release stops the repetition and frees the ToneGenerator.
 */
package zallavan.aruq2017.base3.smallpac;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

public class jbasebeep3 {



	ToneGenerator m_toneGenerator = null;
	int beep2_num = -1;
	Handler m_handler = null;
	static int m_Debug = 0;


	/**
	 * Replays the current tone and reposts itself every 1000 ms on m_handler until removeCallbacks
	 * stops it.
	 */
	Runnable testRun = new Runnable() {

		@Override
		public void run()
		{

			Beep3V(beep2_num);

			m_handler.postDelayed(this, 1000);

		}
	};


	public void Beep3V(int tone )
	{
		try
		{
			if ( m_toneGenerator == null )
			{
				m_toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
			}

			// one shot
			m_toneGenerator.stopTone();
			m_toneGenerator.startTone(tone);

		}
		catch(Throwable e)
		{
		}

	}

	public void Release()
	{
		if( m_handler != null )
		{
			m_handler.removeCallbacks(testRun);
		}
		// Resetting this lets the next Beep3VSumidashi call play even the same state again.
		beep2_num = -1;
		if ( m_toneGenerator != null )
		{
			m_toneGenerator.release();
			m_toneGenerator = null;
		}

	}

	// ビープ専用スレッド　コントロール
	public void    Beep3VSumidashi(Handler handler, int status)
	{

        // Only the first handler is kept. testRun reposts itself and Release removes it on
        // m_handler, while this method removes and posts on the handler passed in, so callers
        // should pass the same one each time.
        if ( m_handler == null )
        {
        	// 初回保存
        	m_handler =  handler;
        }


    	int pWav = 0;

		if( status == 0 )
		{
			// スタート
			pWav = 16;
		}
		else if( status == 1 )
		{
			// インターバル
			pWav = 24;
		}
		else
		{
			// エンド
			pWav = 29;
		}

		// Skipping the current tone keeps repeated status-1 calls from restarting the one-second
		// cycle.
		if( pWav == beep2_num )
		{
			// 同じものは飛ばす
			m_Debug++;
			return;
		}

		beep2_num = pWav;
		handler.removeCallbacks(testRun);

		Beep3V(beep2_num);

		// インターバル音は1秒ごとに繰り返す
		if ( beep2_num == 24 )
		{
			handler.postDelayed(testRun, 1000);
		}

	}


}
