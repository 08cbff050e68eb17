/*
 * Listens for one incoming Bluetooth RFCOMM client on a background thread and hands the accepted
 * socket to a ReadWriteModel, which runs as its own thread. The constructor opens the listening
 * socket. run() blocks in accept(), then marks the link connected, refreshes the activity status
 * text, starts the read-write model and a timer, and closes the listener so no second client is
 * taken. WriteBT encodes text and passes it to that model. m_eConnectStatus holds the latest
 * connection or write result, and any caller can read it through GetBTConnectStatus.
 */
package zallavan.aruq2017.fict;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class BluetoothServerThread extends Thread {
    /**
     * Static, so every instance shares one adapter; each new instance's constructor replaces it.
     */
    static  BluetoothAdapter 	myServerAdapter;
    public static final UUID TECHBOOSTER_BTSAMPLE_UUID
     = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Context mContext = null;
    private final BluetoothServerSocket servSock;
    private ReadWriteModel  m_pBT_ReadWrite = null;
    /**
     * Starts as disconnected, becomes success once a client is accepted, and is then overwritten
     * by the result of every WriteBT call.
     */
    private ReadWriteModel.WriteBTretType m_eConnectStatus = ReadWriteModel.WriteBTretType.WRITE_RET_DISCONNECT;
    public  ReadWriteModel.WriteBTretType GetBTConnectStatus(){ return m_eConnectStatus; }

    public  ReadWriteModel  GetBT_ReadWrite(){
        return m_pBT_ReadWrite;
    }


    /**
     * Until run() has accepted a client, m_pBT_ReadWrite is null, so this returns disconnected
     * without sending anything.
     */
    public ReadWriteModel.WriteBTretType WriteBT( String src ){
        if( m_pBT_ReadWrite== null)
        {
            m_eConnectStatus = ReadWriteModel.WriteBTretType.WRITE_RET_DISCONNECT;
            return m_eConnectStatus;
        }
        try {
            // The text is sent as Shift-JIS bytes; the catch sets an error status only when that
            // charset is unavailable on the device.
            m_eConnectStatus = m_pBT_ReadWrite.write(src.getBytes("SHIFT-JIS"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppData.SCH2(e.toString());
            m_eConnectStatus = ReadWriteModel.WriteBTretType.WRITE_RET_ERROR;
        }
        return m_eConnectStatus;
    }


    public BluetoothServerThread( Context con,BluetoothAdapter adapter ) {
        // Use a temporary object that is later assigned to servSock,
        // because servSock is final
        BluetoothServerSocket tmp = null;
        mContext = con;
        myServerAdapter = adapter;

        try {
            // TECHBOOSTER_BTSAMPLE_UUID is the serial port profile UUID
            tmp = myServerAdapter.listenUsingRfcommWithServiceRecord("BlueToothSample03", TECHBOOSTER_BTSAMPLE_UUID);
        } catch (IOException e) {
            e.printStackTrace();
            AppData.SCH2( e.toString() );
           }
        // Stays null if listening failed, and run() then exits at once without accepting.
        servSock = tmp;
    }

    @Override
    public void run() {
        BluetoothSocket bluetoothSocket;
        if( servSock == null )
            return;
        // Keep listening until exception occurs or a socket is returned
        while (true) {
            try {
                // accept() blocks until a client connects; Close() on another thread makes it
                // throw, which ends this thread through the return below.
                bluetoothSocket = servSock.accept();
                if( bluetoothSocket != null )
                    break;
            } catch (IOException e) {
                return;
            }
        }
        {   ActAndAruqActivity.ShowToast( "BlueToothConnect");
            m_eConnectStatus = ReadWriteModel.WriteBTretType.WRITE_RET_SUCCESS;
            ActAndAruqActivity.SetLN100StatusTxt("",ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetFICTStatus());

            //1,サーバーのスレッドはクローズする＝　リードライトモデルを生成する。
            m_pBT_ReadWrite = new ReadWriteModel(mContext,bluetoothSocket );
            // The model reads and writes on its own thread, so run() can go on to close the
            // listener while the connection stays open.
            m_pBT_ReadWrite.start();

            {
                //10秒タイマーをスタートする。
                ((ActAndAruqActivity)mContext).GetFICTMaster().GetTimer().SetTimer( SYSTEMTIME.GetLocalTime() , 10000 );
                ((ActAndAruqActivity)mContext).GetFICTMaster().GetTimer().StartTimer();
            }

            try {
                // Closing the listener here limits each instance to exactly one client; a new
                // connection needs a new thread.
                servSock.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppData.SCH2( e.toString() );
            }
        }
    }

    /** Will cancel the listening socket, and cause the thread to finish */
    public void  Close() {
        try {
            if( servSock != null ){
                servSock.close();
                }
            if( m_pBT_ReadWrite != null ){
                m_pBT_ReadWrite.Close();
            }
        } catch (IOException e) {
            AppData.SCH2( e.toString() );
        }
    }
}
