/*
 * Opens a TCP link to a device at a host:port address and shares its streams with the app's TS
 * controller. Open starts a background task that runs Open2, and the task reports its Boolean
 * result through the caller's callback when it finishes. Open itself returns as soon as the task
 * has started. Open2 connects the socket, wraps its streams and hands them to the controller;
 * Close shuts them down again. The socket is held in a static field, so all instances share one
 * connection, and GetConnection reads that shared field.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ASignalControlLN100TS extends ASignalControlBase {

    /**
     * Static, so a socket opened through one instance is seen, and can be closed, by every other
     * instance.
     */
    private static Socket socket = null;

    private OutputStream m_pOutput = null;
    private BufferedReader m_bufferedReader = null;
    @Override
    public boolean OpenAuto() {
        return super.OpenAuto();
    }

    @Override
    public boolean Open(String address, Context context, JCallBackTrueOrFalse onopencallback) {
        super.Open(address, context, onopencallback);
		// A null callback stops the open after the base class has already handled it, since the
		// result could not be reported.
		if(onopencallback==null){
		    return false;
        }
        try {
            AsyncTask2<Object, Object, Object> task = new AsyncTask2<Object, Object, Object>(onopencallback) {
                @Override
                protected Object doInBackground(Object... objects) {
                    String adr = (String)objects[0];
                    return Open2(adr);
                }

                @Override
                protected void onPostExecute(Object o1) {
                    Boolean ok = (Boolean)o1;
					// The callback given to the AsyncTask2 constructor is held in m_HolderObject,
					// and here it receives the true or false returned by Open2.
					JCallBackTrueOrFalse closeback = (JCallBackTrueOrFalse)this.m_HolderObject;
                    closeback.callbackEvent(ok);
                }
            };
            task.execute(address);
            // True here means only that the task was started; whether the connection succeeded
            // arrives later through the callback.
            return true;
        }catch(Throwable e){
            AppData.SCH2(StringGetClassName() + ":Open()" + e.toString());
            return false;
        }

    }

    public boolean Open2(String address) {

        // ----- 接続開始
        try {
            //---- IPアドレスと、ポート文字列が 203.0.113.66:4444的な
            String[] vala = m_Bakup_dousa_mode.split("\\:");
            if (vala.length!=2){
                return false;
            }
            AppData.SCH2NoToast(StringGetClassName()+":Open2()通過");
            socket = new Socket();
            // Reads and the connect attempt both time out after 8000 ms. A timeout, an unknown
            // host or a non-numeric port throws, clears the socket and returns false.
            socket.setSoTimeout(8000);
            socket.connect(new InetSocketAddress(vala[0].trim(),Integer.parseInt(vala[1].trim())),8000);
            if (socket == null) {
                return false;
            }
        } catch (Exception e) {

            socket = null;
            AppData.SCH2(StringGetClassName() + ".Open()#1");
            return false;
        }

        try {
            InputStream iStream = socket.getInputStream();
            // Incoming bytes are decoded as ISO-2022-JP text.
            m_bufferedReader = new BufferedReader(new InputStreamReader(iStream,"ISO2022JP"));
            m_pOutput = socket.getOutputStream();
			// From here on, this reader and writer are what the TS controller uses to talk to the
			// device.
			ActAndAruqActivity.m_stcpappPointa.GetTSController().SetIOStream(m_bufferedReader,m_pOutput);
        } catch (IOException e) {
            e.printStackTrace();

            m_bufferedReader = null;
            try {
                socket.close();
            } catch (Throwable e1) {
            }

            AppData.SCH2(StringGetClassName() + ".Open()#3");
            return false;
        } catch (Throwable e) {

            m_bufferedReader = null;
            try {
                socket.close();
            } catch (Throwable e1) {
            }

            AppData.SCH2(StringGetClassName() + ".Open()#4");
            return false;
        }
        return true;
    }

    @Override
    public void SetEvent(GpsSokuiResult2.locationClassSetInterface event) {
        super.SetEvent(event);
    }

    @Override
    public void Runnablefinish() {
        super.Runnablefinish();
    }

    @Override
    public boolean GetConnection() {
        // True whenever the shared socket reference is set; the link itself is not probed.
        if (socket==null) return false;
        return true;
    }

    /**
     * 閉じる
     */
    @Override
    public void Close() {
        try {
            AppData.SCH2NoToast(StringGetClassName() + ".Close()（開始）通過");
            try {
                // The streams are closed in output, reader, socket order, and an IOException from
                // one skips the closes after it.
                if (m_pOutput!=null) m_pOutput.close();
                if (m_bufferedReader!=null) m_bufferedReader.close();
                if (socket!=null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppData.SCH2(StringGetClassName() + ".Close()#2"+e.toString());
            }
        } catch (Throwable e){
            AppData.SCH2(StringGetClassName() + ".Close()#3"+e.toString());
        }

        m_bufferedReader = null;
        socket = null;
    }

}
