/*
 * On RESULT_OK this callback creates and starts a BluetoothServerThread on the default adapter and
 * stores it in the owner's package-private m_pBTServer, which WriteBTByReconnect and GetFICTStatus
 * then use; any other result shows a short toast asking the user to turn Bluetooth on and restart.
 */
package zallavan.aruq2017.basedata.fict;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.aruq2017.fict.BluetoothServerThread;

/**
 * BlueTooth有効化の結果を受け取るコールバック<br>
 */
class CFICTDataMasterBTCallback implements ActAndAruqActivity.JActivityResultCallback{
	 final CFICTDataMaster owner;

	 /**
	  * コンストラクタ<br>
	  */
	 CFICTDataMasterBTCallback(CFICTDataMaster pOwner)
	 {
		 owner = pOwner;
	 }

	 public void CallbackJump(int requestCode,int resultCode,Intent data,Object callBack) {
			if(resultCode == Activity.RESULT_OK){

				//サーバー用スレッドを作成
				owner.m_pBTServer = new BluetoothServerThread(owner.m_pContext, BluetoothAdapter.getDefaultAdapter());
				owner.m_pBTServer.start(); //サーバースレッド実行を行う

			}else
			{
				Toast.makeText(owner.m_pContext, "PCと接続する際は\nBlueToothをOnにして\nアプリを再起動してください", Toast.LENGTH_SHORT).show();
			 }
	}

}
