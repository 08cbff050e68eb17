/*
 * Shows the Bluetooth devices already paired with this phone as a pick list with a final cancel
 * row, and returns the chosen device to the calling activity. onCreate fills two parallel lists in
 * the same order: names for display and MAC addresses kept aside. Because of that order, a clicked
 * row's position indexes both lists. The click handler then finishes with RESULT_OK carrying the
 * address and name, or with RESULT_CANCELED.
 */
package selleNo.bearuqGps;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

public class BlueToothListActivity extends ListActivity {

	ArrayList<String>	serviceList	= new ArrayList<String>();
	ArrayList<String>	serviceMACList	= new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		// リストアクティビティの呼び出し
		super.onCreate(savedInstanceState);

		//ペアリングしているBluetoothのデバイス一覧を取得
		GetBlueToothPairingList(serviceList);
		// Added after the device names so it is always the last row, which is how onListItemClick
		// recognises it.
		serviceList.add("キャンセル");

		//アダプタの作成と割り当て
		ListAdapter adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, serviceList);
		setListAdapter(adapter);

	}

	// リストクリック時に呼び出されるコールバック
	protected void onListItemClick(ListView l, View v, int position, long id) {

		ListView bb = this.getListView();
		// If the adapter is missing or getBondedDevices throws, the list holds only the cancel
		// row, so position 0 cancels.
		if (position == bb.getCount() - 1)		{
			//キャンセルを押した場合
			setResult(RESULT_CANCELED);
			finish();
		} else {
			//クリックした時のインデックスを取得
			String name = serviceList.get(position);
			String adre = serviceMACList.get(position);
			Intent  intent = new Intent();
			intent.putExtra("SUB_MACADDRESS_INPUT_STRING", adre);
			intent.putExtra("SUB_MACADDRESS_INPUT_STRING2", name);
			setResult(RESULT_OK, intent);
			
			finish();
		}
		super.onListItemClick(l, v, position, id);
	}

	void GetBlueToothPairingList(ArrayList<String> serviceList) {
		serviceList.clear();
		serviceMACList.clear();

		BluetoothAdapter m_bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (m_bluetoothAdapter == null)
			return;

		Set<BluetoothDevice> BondedDeviceList;
		try {
			BondedDeviceList = m_bluetoothAdapter.getBondedDevices();

		} catch (Exception e) {
			Log.e("123", e.toString());
			return;
		}

		for (BluetoothDevice pd : BondedDeviceList) {
			serviceList.add(pd.getName());
			serviceMACList.add(pd.getAddress().toString());
		}
	}

}
