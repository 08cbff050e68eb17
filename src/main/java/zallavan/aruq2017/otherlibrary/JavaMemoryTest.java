/*
 * Finds roughly how large a single byte array can be allocated, in two passes run on the
 * activity's handler. menu_memory_sansyutuBigDec tries sizes from 750 downward in steps of 100,
 * each unit being 1000000 bytes. Any failure message may yield a figure, which is saved in
 * m_itizi_chk. On success it releases the array and schedules menu_memory_sansyutuSmallDec at the
 * successful size plus 80. The small pass steps down by 25, reports the size it reached in a
 * dialog, and releases the array a few seconds later. testAlloc and m_itizi_chk are shared across
 * these delayed callbacks.
 */
package zallavan.aruq2017.otherlibrary;

import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;

//======================================================================================

public   class JavaMemoryTest {

//======================================================================================

	ActAndAruqActivity	pappPointa;
	static int m_Debug=0;

	public JavaMemoryTest(ActAndAruqActivity papp)
	{
		pappPointa = papp;

	}



//--------------------------------------------------------------------------------------
//	100MB単位で確保できるメモリー量を探り、例外時のメッセージを表示します。
//--------------------------------------------------------------------------------------
	String	m_itizi_chk = "";

	public void menu_memory_sansyutuBigDec()
	{
		m_itizi_chk = "";

		try {

			long startTime = SYSTEMTIME.GetLocalTimeF();

			testAlloc = null;

			int i = 750;


			while (true)
			{

				try {

					testAlloc = new byte[1000000 * i];

				} catch (Throwable ex) {
					m_Debug ++;

					// Takes the text between "free bytes and " (15 characters) and "MB" from the
					// failure message. If either piece is missing, m_itizi_chk keeps its earlier
					// value.
					int startIndex = ex.toString().indexOf("free bytes and ");
					if (startIndex != -1)
					{
						String  ResultA = ex.toString().substring(startIndex + 15);

						int TatID = ResultA.indexOf("MB");
						if (TatID != -1)
						{
							m_itizi_chk = ResultA.substring(0, TatID);
							m_Debug ++;
						}

						m_Debug ++;
					}

				}

				if (testAlloc != null)
				{
					break;
				}

				// The sizes tried are 750, 650 … 50. The step after 50 goes below zero, so i is
				// set to 0 and that case is reported as a failure.
				i-= 100;
				if (i <= 0)
				{
					i = 0;
					break;
				}
			}

			if (testAlloc == null || i == 0)
			{
				ActAndAruqActivity.m_handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(pappPointa, "メモリーが足りません。", Toast.LENGTH_SHORT).show();
					};
				});
				return;
			}

			// Example: if 350 succeeds, the small pass starts at 430 and tries 430, 405 … until
			// one allocation succeeds.
			i= i +80;


			// The array is released before the delayed small pass, so the two passes never hold
			// their arrays at the same time.
			testAlloc = null;
			System.gc();
			ActAndAruqActivity.m_handler.postDelayed(()->{

				if( m_itizi_chk.compareTo("") != 0)
				{
					Toast.makeText(pappPointa,"(一時チェック)" +m_itizi_chk,Toast.LENGTH_SHORT).show();
				}
			},100L);

			int finalI = i;
			ActAndAruqActivity.m_handler.postDelayed(()->{

				menu_memory_sansyutuSmallDec( finalI);

			},2200L);



		}
		catch (Throwable ex)
		{
			AppData.SCH2(ex.toString());
		}
	}

	//--------------------------------------------------------------------------------------
	//	25MB単位で確保できるメモリー量を探り、結果を表示します。
	//--------------------------------------------------------------------------------------


	byte [] testAlloc = null;


	protected  void menu_memory_sansyutuSmallDec(int i)
	{
		try {

			long startTime = SYSTEMTIME.GetLocalTimeF();


			testAlloc = null;


			while (true) {

				try {

					// testAlloc is assigned only when the allocation succeeds, so it is still null
					// after a caught failure and the loop moves on to a smaller size.
					testAlloc = new byte[1000000 * i];

				} catch (Throwable ex) {

					m_Debug++;

				}

				if (testAlloc != null) {
					break;
				}

				long EnddTime = SYSTEMTIME.GetLocalTimeF();
				long TTimeDiterLa = (EnddTime - startTime) / 10000000;


				i -= 25;
				if (i <= 0) {
					i = 0;
					break;
				}
			}

			if (testAlloc == null || i == 0) {
				ActAndAruqActivity.m_handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(pappPointa, "メモリーが足りません。", Toast.LENGTH_SHORT).show();
					};
				});
				return;
			}


			final int	finast = i;

			ActAndAruqActivity.m_handler.postDelayed( new Runnable2(finast) {

				@Override
				public void run () {
					// The size reaches the callback as the Runnable2 held object and is read back
					// as an Integer.
					int finast = (Integer)m_HolderObject;

					String msg = String.format("(一時チェック:%s)\n%dMByte取得成功しました",
							m_itizi_chk, finast);

					JAlertDialog2.showHai( pappPointa,"確認", msg);



					// The array is written once after the dialog shows. It stays referenced until
					// the nested callback clears it 3 seconds later.
					testAlloc[0] = 23;

					ActAndAruqActivity.m_handler.postDelayed(() -> {
						testAlloc = null;
						System.gc();
					},3000L);

				}
			},2000L);


		}
		catch (Throwable ex)
		{
			AppData.SCH2(ex.toString());
		}
	}

};
