/*
 * Wraps the streams of a connected Bluetooth socket. write sends bytes on the caller's thread, the
 * thread's run loop keeps reading incoming bytes in 1024-byte chunks, and Close closes both
 * streams. The streams are taken once in the constructor; if that fails they stay null and the
 * failure is only logged.
 */
package zallavan.aruq2017.fict;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import zallavan.andaruq.AppData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * Bluetoothで通信を行います。
 *
 *
 */
public class ReadWriteModel extends Thread {
	public enum WriteBTretType {
	  WRITE_RET_SUCCESS
	, WRITE_RET_DISCONNECT
	, WRITE_RET_CUT
	, WRITE_RET_ERROR

	}

    private InputStream in = null;
    private OutputStream out = null;
	private Context mContext;

    /**
     * コンストラクタ
     *
     * @param socket BluetoothSocketを割り当て
     */
    public ReadWriteModel(Context context, BluetoothSocket socket) {

    	mContext = context;

        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
			AppData.SCH2(e.toString());
        }

    }

    /**
     * 送信
     *
     * @param data 送信データ
     * @return 送信結果
     */
    public WriteBTretType write(byte[] data) {
        try {
            out.write(data);
        }catch (IOException e){



        	e.printStackTrace();

			AppData.SCH2(e.toString());

			// An IOException is reported as WRITE_RET_CUT; a completed write returns
			// WRITE_RET_SUCCESS.
			return WriteBTretType.WRITE_RET_CUT;

        }

        return WriteBTretType.WRITE_RET_SUCCESS;
    }

    /**
     * 受信待機
     *
     */
    @Override
    public void run() {
        int size = 0;
        byte[] buf = null;

        // The loop ends when the stream ends, read throws IOException or sleep is interrupted.
        while (true) {
            try {
                if (in != null) {
                    buf = new byte[1024];
                    // read blocks until bytes arrive, and a new buffer is allocated on each pass.
                    size = in.read(buf);
                    if (size < 0) break;


                } else {
                    // With no input stream the loop polls every 50 ms, so it can then end only
                    // when the thread is interrupted.
                    Thread.sleep(50);
                }

            } catch (IOException e) {
                break;

            } catch (InterruptedException e) {
                break;

            }
        }
    }

    /**
     * Socketを閉じます。
     *
     */
    public void Close() {
        try {
            // Each stream is closed only if the constructor obtained it.
            if (in != null) in.close();
            if (out != null) out.close();

        } catch (IOException e) {
			AppData.SCH2(e.toString());
        }
    }

}
